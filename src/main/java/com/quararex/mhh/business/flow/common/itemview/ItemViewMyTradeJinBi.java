/*
 * Shows one TradeJinBi order as a list row. bind copies the record's fields into the child views
 * and builds a TradeManagerJinBi from the activity, trade type and listener that were set earlier
 * through the chained setters. The manager supplies the state text, the countdown tip and up to
 * three action labels. The three click handlers pass the button's slot back to that same manager's
 * doAction. Callers therefore set tradeType, activity and tradeChangedListener before bind, and
 * bind must run before any button can act, because tradeManager is only assigned there.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJinBi;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeJinBi;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The fields marked ViewById stay null until the subclass with the trailing underscore inflates
 * this layout and assigns them, so instances should come from that subclass's build methods or
 * from layout inflation.
 */
@EViewGroup(R.layout.item_my_trade_jinbi)
public class ItemViewMyTradeJinBi extends FrameLayout implements Bindable<TradeJinBi> {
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
    TextView tv_amount;

    @ViewById
    ViewGroup layout_content;

    /**
     * Rebuilt on every bind, so the click handlers always act on the trade that was bound most
     * recently.
     */
    private TradeManagerJinBi tradeManager;
    private Activity activity;
    private int tradeType;
    private TradeJinBi tradeJinBi;
    private TradeManagerJinBi.TradeChangedListener tradeChangedListener;

    public ItemViewMyTradeJinBi(final Context context) {
        super(context);
    }

    public ItemViewMyTradeJinBi(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyTradeJinBi(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyTradeJinBi(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each setter returns this for chaining, and its value is only read when the next bind builds
     * the manager.
     */
    public ItemViewMyTradeJinBi tradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public ItemViewMyTradeJinBi activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyTradeJinBi tradeChangedListener(TradeManagerJinBi
                                                             .TradeChangedListener tradeChangedListener) {
        this.tradeChangedListener = tradeChangedListener;
        return this;
    }

    /**
     * The manager is built first because the status text, bottom bar, tip and buttons below all
     * query it. Its listener is attached straight away, so actions started later report to the
     * current listener.
     */
    @Override
    public void bind(final TradeJinBi tradeJinBi) {
        this.tradeJinBi = tradeJinBi;
        tradeManager = new TradeManagerJinBi(activity, tradeType, tradeJinBi);
        tradeManager.setTradeChangedListener(tradeChangedListener);

        // Chosen once, this picks between the b_ and s_ game, area and group names below.
        final boolean iamBuyer = Session.iamBuyer(tradeJinBi);
        // A trade_mode of 51 loads the record's own picture URL, and every other mode shows the
        // bundled logo_jb drawable.
        if (tradeJinBi.trade_mode == 51) {
            ImageViewHelper
                    .show(ivCover, getContext(), tradeJinBi.pic_url);
        } else {
            ivCover.setImageResource(R.drawable.logo_jb);
        }

        tvOrderId.setText(tradeJinBi.getOrderIdShort());
        orderStatus.setText(tradeManager.getStateText());
        tvTitle.setText(tradeJinBi.goods_name);
        // Builds "game/area/group", skipping any part that is empty or the literal "0". For
        // example, a buyer with game "G", area "A" and group "0" gets "G/A".
        StringBuffer area = new StringBuffer(iamBuyer ? tradeJinBi.b_game_name
                : tradeJinBi.s_game_name);
        //区
        if (!TextUtils.isEmpty((iamBuyer ? tradeJinBi.b_area_name : tradeJinBi.s_area_name))
                && !"0".equals(iamBuyer ? tradeJinBi.b_area_name : tradeJinBi.s_area_name)) {
            area.append("/");
            area.append(iamBuyer ? tradeJinBi.b_area_name : tradeJinBi.s_area_name);
        }
        //群
        if (!TextUtils.isEmpty((iamBuyer ? tradeJinBi.b_group_name : tradeJinBi.s_group_name))
                && !"0".equals(iamBuyer ? tradeJinBi.b_group_name : tradeJinBi.s_group_name)) {
            area.append("/");
            area.append(iamBuyer ? tradeJinBi.b_group_name : tradeJinBi.s_group_name);
        }
        tvArea.setText(area);


        // The params object is changed and then set back, so the new height takes effect on the
        // next layout.
        ViewGroup.LayoutParams layout_paramsg = layout_content.getLayoutParams();
        float price = Float.valueOf(tradeJinBi.total_price);

        int num = tradeJinBi.num;
        DecimalFormat df=new DecimalFormat("0.0000");
        tvPrice.setText(PriceFormator.format(Float.valueOf(tradeJinBi.total_price)));

        // A transaction_mode of 10 gives an 88dp block with the amount line shown. Any other mode
        // gives 64dp with the amount line gone.
        if (tradeJinBi.transaction_mode == 10) {
            layout_paramsg.height = ScreenUtil.dip2px(getContext(), 88.0f);
            layout_content.setLayoutParams(layout_paramsg);
            tv_amount.setVisibility(VISIBLE);
            // The number is followed directly by the unit name with no space, so num 5 with unit
            // name "x" shows "5x".
            tv_amount.setText(tradeJinBi.num + tradeJinBi.base_unit_name);
        } else {
            layout_paramsg.height = ScreenUtil.dip2px(getContext(), 64.0f);
            layout_content.setLayoutParams(layout_paramsg);
            tv_amount.setVisibility(GONE);
        }



        tvTime.setText(TimeHelper.toMessageTimeString(tradeJinBi.update_time));

        bottomBar.setVisibility(tradeManager.getActionCount() > 0 ? VISIBLE : GONE);

        // A non-empty tip starts a countdown in tvStatus from expire_time_seconds. Otherwise the
        // text is cleared, so an earlier bind's status does not remain.
        String tip = tradeManager.getTip();
        if (StringUtil.isNotEmpty(tip)) {
            new TimeRemainingUtil(tvStatus, tip)
                    .start(tradeJinBi.expire_time_seconds, null);
        } else {
            tvStatus.setText("");
        }

        // Button i (counting from 1) is shown and labelled only when the action count exceeds i-1.
        // For example, a count of 2 shows buttons 1 and 2 with action texts 0 and 1, and hides
        // button 3 with empty text.
        tvButton1.setVisibility(tradeManager.getActionCount() > 0 ? VISIBLE : GONE);
        tvButton2.setVisibility(tradeManager.getActionCount() > 1 ? VISIBLE : GONE);
        tvButton3.setVisibility(tradeManager.getActionCount() > 2 ? VISIBLE : GONE);
        tvButton1.setText(tradeManager.getActionCount() > 0 ? tradeManager.getActionText(0) : "");
        tvButton2.setText(tradeManager.getActionCount() > 1 ? tradeManager.getActionText(1) : "");
        tvButton3.setText(tradeManager.getActionCount() > 2 ? tradeManager.getActionText(2) : "");
        // After labelling, buttons 1 and 2 are hidden when their text equals this literal, even
        // though the manager still counts that action.
        if(tvButton1.getText().equals("未收到货"))
            tvButton1.setVisibility(GONE);
        if(tvButton2.getText().equals("未收到货"))
            tvButton2.setVisibility(GONE);
    }

    /**
     * Each button passes its zero-based slot to doAction, the same index used for its label in
     * bind.
     */
    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        tradeManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        tradeManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        tradeManager.doAction(2);
    }
}
