/*
 * Renders one row for a common-goods trade. bind builds a fresh TradeManagerCommonGoods from the
 * trade and the values given to the fluent setters, then fills the cover, order id, status, title,
 * price, an area path for the buyer or seller side, update time, a countdown status and up to
 * three action buttons. The setters must run before bind for their values to reach the manager.
 * Each click handler forwards its button index to doAction on the manager from the latest bind, so
 * each label and its action come from the same manager.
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

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerCommonGoods;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeCommonGoods;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_trade_zhuangbei)
public class ItemViewMyTradeCommonGoods extends FrameLayout implements Bindable<TradeCommonGoods> {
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
    /**
     * Rebuilt on every bind, so a recycled row acts on the trade it currently shows.
     */
    private TradeManagerCommonGoods TradeManagerCommonGoods;
    private int tradeType;
    private Activity activity;
    private TradeManagerCommonGoods.TradeChangedListener tradeChangedListener;

    public ItemViewMyTradeCommonGoods(Context context) {
        super(context);
    }

    public ItemViewMyTradeCommonGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyTradeCommonGoods(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyTradeCommonGoods(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ItemViewMyTradeCommonGoods tradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public ItemViewMyTradeCommonGoods activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyTradeCommonGoods tradeChangedListener(TradeManagerCommonGoods.TradeChangedListener listener) {
        this.tradeChangedListener = listener;
        return this;

    }

    @Override
    public void bind(TradeCommonGoods trade) {
        TradeManagerCommonGoods = new TradeManagerCommonGoods(activity, tradeType, trade);
        TradeManagerCommonGoods.setTradeChangedListener(tradeChangedListener);
        // Decides whether the area path uses the remark's buyer-side (b_) or seller-side (s_)
        // game, area and group names.
        boolean isBuy = Session.iamBuyer(trade);

        ImageViewHelper.show(ivCover, getContext(), trade.pic_url);
        tvOrderId.setText(trade.getOrderIdShort());

        //状态字符串
        orderStatus.setText(TradeManagerCommonGoods.getStateText());


        tvTitle.setText(trade.goods_name);
        // When total_price is null the price text is cleared, so a recycled row does not show the
        // old price.
        if (trade.total_price != null) {
            tvPrice.setText(PriceFormator.format(Float.valueOf(trade.total_price)));
        } else {
            tvPrice.setText("");
        }

        // Runs only if a remark exists with at least one game name; otherwise tvArea is cleared.
        if (trade.remark != null && (trade.remark.s_game_name != null || trade.remark.b_game_name != null)) {
            // All three names come from the same side. An area or group that is empty or "0" is
            // skipped, so game G, area A1 and group "0" give "G/A1". If the chosen side's game
            // name is null, the path starts empty.
            String game_name = isBuy ? trade.remark.b_game_name : trade.remark.s_game_name;
            String area_name = isBuy ? trade.remark.b_area_name : trade.remark.s_area_name;
            String group_name = isBuy ? trade.remark.b_group_name : trade.remark.s_group_name;
            StringBuffer s = new StringBuffer(game_name != null ? game_name : "");
            if (!TextUtils.isEmpty(area_name) && !"0".equals(area_name)) {
                s.append("/").append(area_name);
            }
            if (!TextUtils.isEmpty(group_name) && !"0".equals(group_name)) {
                s.append("/").append(group_name);
            }
            tvArea.setText(s);
        } else {
            tvArea.setText("");
        }

        //更新时间
        tvTime.setText(TimeHelper.toMessageTimeString(trade.update_time));

        //主按钮区
        bottomBar.setVisibility(TradeManagerCommonGoods.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        // The countdown starts from expire_time, read with Integer.valueOf, only when the manager
        // returns a tip. Otherwise tvStatus is cleared so a reused row drops the old countdown.
        String timeRemainingText = TradeManagerCommonGoods.getTip();
        if (StringUtil.isNotEmpty(timeRemainingText)) {
            new TimeRemainingUtil(tvStatus, timeRemainingText).start(Integer.valueOf(trade.expire_time), null);
        } else {
            tvStatus.setText("");
        }


        // Button k is visible only when the action count exceeds k-1, and labels past the count
        // are blanked. For a count of 1 only tvButton1 shows, and getActionText is called only
        // with 0.
        tvButton1.setVisibility(TradeManagerCommonGoods.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton2.setVisibility(TradeManagerCommonGoods.getActionCount() > 1 ? View.VISIBLE : View.GONE);
        tvButton3.setVisibility(TradeManagerCommonGoods.getActionCount() > 2 ? View.VISIBLE : View.GONE);

        tvButton1.setText(TradeManagerCommonGoods.getActionCount() > 0 ? TradeManagerCommonGoods.getActionText(0) : "");
        tvButton2.setText(TradeManagerCommonGoods.getActionCount() > 1 ? TradeManagerCommonGoods.getActionText(1) : "");
        tvButton3.setText(TradeManagerCommonGoods.getActionCount() > 2 ? TradeManagerCommonGoods.getActionText(2) : "");
    }

    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        // Action index 0 matches the label from getActionText(0). This handler dereferences the
        // manager, so it relies on bind having run first.
        TradeManagerCommonGoods.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        // Forwards index 1, the action whose label tvButton2 shows.
        TradeManagerCommonGoods.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        // Forwards index 2; tvButton3 is visible only when the count exceeds 2.
        TradeManagerCommonGoods.doAction(2);
    }
}
