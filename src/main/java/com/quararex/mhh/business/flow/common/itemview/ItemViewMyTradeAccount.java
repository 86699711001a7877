/*
 * Renders one row for an account trade. bind picks one of two trade managers by goods_type, then
 * fills the status, up to three action buttons, cover, order id, title, price, area path, update
 * time, a countdown status and an optional insurance-fee note. The fluent setters tradeType,
 * activity and tradeChangedListener must be called before bind, because bind passes their current
 * values into the manager it builds. The three click handlers forward to doAction on whichever
 * manager bind kept, so button index N maps to action N of the same manager that supplied its
 * label.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_trade_account)
public class ItemViewMyTradeAccount extends FrameLayout implements Bindable<TradeAccount>{
    @ViewById
    TextView tvOrderId;
    @ViewById
    TextView orderStatus;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    View bottomBar;
    @ViewById
    TextView tvStatus;
    @ViewById
    TextView tvButton1;
    @ViewById
    TextView tvButton2;
    @ViewById
    TextView tvButton3;
    @ViewById
    TextView ins_fee;
    /**
     * After a bind only one of these two managers is non-null. The click handlers test
     * tradeManagerAccount first, so bind nulls the other one to keep a recycled row from acting on
     * the previous trade.
     */
    private TradeManagerAccount tradeManagerAccount;//账号交易管理器
    private TradeManagerJiShou tradeManagerJiShou;//寄售管理
    private int tradeType;
    private Activity activity;
    private TradeManagerAccount.TradeChangedListener tradeChangedListener;

    public ItemViewMyTradeAccount(Context context) {
        super(context);
    }

    public ItemViewMyTradeAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyTradeAccount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyTradeAccount(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ItemViewMyTradeAccount tradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public ItemViewMyTradeAccount activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyTradeAccount tradeChangedListener(TradeManagerAccount.TradeChangedListener listener) {
        this.tradeChangedListener = listener;
        return this;
    }

    @Override
    public void bind(TradeAccount trade) {

        // Whichever branch runs fills this. An empty tip clears tvStatus further down instead of
        // starting a countdown.
        String timeRemainingText = "";

        //寄售账号的状态逻辑判断
        if (trade.goods_type == Integer.valueOf("2").intValue()) {

            // goods_type 2 selects TradeManagerJiShou. Any other value, including 0, falls to the
            // TradeManagerAccount branch.
            tradeManagerAccount = null;
            tradeManagerJiShou = new TradeManagerJiShou(activity, tradeType, trade);
            tradeManagerJiShou.setTradeChangedListener(tradeChangedListener);
            //状态字符串
            orderStatus.setText(tradeManagerJiShou.getStateText());
            timeRemainingText = tradeManagerJiShou.getTip();

            // Button k is shown only when getActionCount() exceeds k-1, and the whole bottom bar
            // hides at count 0. For example, a count of 2 shows buttons 1 and 2, hides button 3
            // and blanks its text. getActionText is never called past the count.
            bottomBar.setVisibility(tradeManagerJiShou.getActionCount() > 0 ? View.VISIBLE : View.GONE);
            tvButton1.setVisibility(tradeManagerJiShou.getActionCount() > 0 ? View.VISIBLE : View.GONE);
            tvButton2.setVisibility(tradeManagerJiShou.getActionCount() > 1 ? View.VISIBLE : View.GONE);
            tvButton3.setVisibility(tradeManagerJiShou.getActionCount() > 2 ? View.VISIBLE : View.GONE);

            tvButton1.setText(tradeManagerJiShou.getActionCount() > 0 ? tradeManagerJiShou.getActionText(0) : "");
            tvButton2.setText(tradeManagerJiShou.getActionCount() > 1 ? tradeManagerJiShou.getActionText(1) : "");
            tvButton3.setText(tradeManagerJiShou.getActionCount() > 2 ? tradeManagerJiShou.getActionText(2) : "");


        } else {//账号交易

            tradeManagerJiShou = null;
            tradeManagerAccount = new TradeManagerAccount(activity, tradeType, trade);
            tradeManagerAccount.setTradeChangedListener(tradeChangedListener);
            //状态字符串
            orderStatus.setText(tradeManagerAccount.getStateText());
            timeRemainingText = tradeManagerAccount.getTip();

            // Same visibility and label rules as the other branch, fed from the account manager.
            bottomBar.setVisibility(tradeManagerAccount.getActionCount() > 0 ? View.VISIBLE : View.GONE);
            tvButton1.setVisibility(tradeManagerAccount.getActionCount() > 0 ? View.VISIBLE : View.GONE);
            tvButton2.setVisibility(tradeManagerAccount.getActionCount() > 1 ? View.VISIBLE : View.GONE);
            tvButton3.setVisibility(tradeManagerAccount.getActionCount() > 2 ? View.VISIBLE : View.GONE);

            tvButton1.setText(tradeManagerAccount.getActionCount() > 0 ? tradeManagerAccount.getActionText(0) : "");
            tvButton2.setText(tradeManagerAccount.getActionCount() > 1 ? tradeManagerAccount.getActionText(1) : "");
            tvButton3.setText(tradeManagerAccount.getActionCount() > 2 ? tradeManagerAccount.getActionText(2) : "");
        }

        ImageViewHelper.show(ivCover, getContext(), trade.pic_url);

        tvOrderId.setText(trade.getOrderIdShort());
        tvTitle.setText(trade.product_name);

        tvPrice.setText(PriceFormator.format(Float.valueOf(trade.total_price)));
        // Builds game/area/group, skipping an area or group that is empty or the literal "0". For
        // example, game G, area "0" and group S1 give "G/S1", and a null game name starts the path
        // empty.
        StringBuffer s = new StringBuffer(trade.s_game_name == null ? "" : trade.s_game_name);
        if (!TextUtils.isEmpty(trade.s_area_name) && !"0".equals(trade.s_area_name)) {
            s.append("/").append(trade.s_area_name);
        }
        if (!TextUtils.isEmpty(trade.s_group_name) && !"0".equals(trade.s_group_name)) {
            s.append("/").append(trade.s_group_name);
        }
        tvArea.setText(s);
        tvTime.setText(TimeHelper.toMessageTimeString(trade.update_time));

        // The countdown is started from expire_time_seconds with the tip text. When the manager
        // gives no tip, tvStatus is emptied so a reused row shows no old countdown.
        if (StringUtil.isNotEmpty(timeRemainingText)) {
            new TimeRemainingUtil(tvStatus, timeRemainingText).start(trade.expire_time_seconds, null);
        } else {
            tvStatus.setText("");
        }

        //有非零保险费用时显示
        if (!StringUtil.isEmpty(trade.insurance_fee) && Session.UserInfo.b_uid.equals(trade.b_b_uid)) {
            // Reached only when a fee string exists and the session user's b_uid equals the
            // trade's b_b_uid. Stripping every '0' and '.' leaves an empty string only for zero
            // amounts: "0.00" becomes "" and hides the note, while "12.50" becomes "125" and goes
            // on to the next check.
            if (StringUtil.isEmpty(trade.insurance_fee.replace("0", "").replace(".", ""))) {
                ins_fee.setVisibility(View.GONE);
            } else {
                // The note is shown only when insurance_accept_person is 2. Its prefix comes from
                // the goods_list_indemnity_title preference with an empty default, so the text may
                // read just （¥12.50）.
                if (trade.insurance_accept_person == 2) {
                    ins_fee.setVisibility(View.VISIBLE);
                    String note = SharedPreferencesUtil.getSharedPreferencesValue(activity, "goods_list_indemnity_title", "");
                    ins_fee.setText("（" + note + "¥" + trade.insurance_fee + "）");
                } else {
                    ins_fee.setVisibility(View.GONE);
                }
            }
        } else {
            // Every path through this block sets ins_fee's visibility, so a recycled row never
            // keeps a note from an earlier trade.
            ins_fee.setVisibility(View.GONE);
        }
    }

    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        // Checks the account manager first. If neither manager exists yet, because no bind has
        // run, the click does nothing.
        if (tradeManagerAccount != null) {
            tradeManagerAccount.doAction(0);
        } else if (tradeManagerJiShou != null) {
            tradeManagerJiShou.doAction(0);
        }

    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        // Forwards action index 1, matching the label set from getActionText(1).
        if (tradeManagerAccount != null) {
            tradeManagerAccount.doAction(1);
        } else if (tradeManagerJiShou != null) {
            tradeManagerJiShou.doAction(1);
        }
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        // Forwards action index 2; tvButton3 is only visible when the action count exceeds 2.
        if (tradeManagerAccount != null) {
            tradeManagerAccount.doAction(2);
        } else if (tradeManagerJiShou != null) {
            tradeManagerJiShou.doAction(2);
        }
    }
}
