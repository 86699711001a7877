/*
 * Renders one of the current user's trades as a list row and sends its two action buttons to a
 * TradeManager built for that row. Callers set tradeType, activity and tradeChangedListener
 * through the chained setters before bind, because bind hands them straight to a new TradeManager
 * for the trade. bind fills the image and text views, then asks the manager for the state text,
 * the tip and up to two action labels. It shows or hides the bottom bar and buttons by the action
 * count. Button clicks call doAction with index 0 or 1 on the manager from the latest bind.
 */
package com.quararex.mhh.business.common.trade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_trade)
public class ItemViewMyTrade extends FrameLayout implements Bindable<TradeAccount> {

    @ViewById
    TextView tvPrice;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvButton2;
    @ViewById
    View bottomBar;
    @ViewById
    TextView tvButton1;
    @ViewById
    TextView tvStatus;
    @ViewById
    TextView tvOrderId;
    @ViewById
    TextView tvBottomBarTip;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvArea;

    /**
     * Passed unchanged into each TradeManager that bind creates, so it only takes effect if set
     * before bind.
     */
    private int tradeType;
    private Activity activity;

    /**
     * Null until bind runs, and both click handlers call into it, so bind must come before any
     * click.
     */
    private TradeManager tradeManager;

    private TradeManager.TradeChangedListener tradeChangedListener;

    /**
     * Each setter returns this, so a caller can configure the row in one chained expression before
     * calling bind.
     */
    public ItemViewMyTrade tradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public ItemViewMyTrade activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyTrade tradeChangedListener(TradeManager.TradeChangedListener tradeChangedListener) {
        this.tradeChangedListener = tradeChangedListener;
        return this;
    }

    public ItemViewMyTrade(Context context) {
        super(context);
    }

    public ItemViewMyTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyTrade(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyTrade(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(TradeAccount trade) {
        // A new manager on every bind keeps the state text and actions tied to this trade when the
        // row is reused for another one.
        tradeManager = new TradeManager(activity, tradeType, trade);
        tradeManager.setTradeChangedListener(tradeChangedListener);

        ImageViewHelper.show(ivCover, getContext(), trade.pic_url);
        tvOrderId.setText(trade.getOrderIdShort());
        tvStatus.setText(tradeManager.getStateText());
        tvTitle.setText(trade.product_name);
        tvPrice.setText(PriceFormator.format(trade.price));
        tvArea.setText(trade.s_area_name);
        tvTime.setText(TimeHelper.toMessageTimeString(trade.update_time));
        // The bar appears only when at least one action exists; with zero actions the bar and both
        // buttons are hidden.
        bottomBar.setVisibility(tradeManager.getActionCount() > 0 ? VISIBLE : GONE);

        // The tip is shown with a countdown until the trade expires
        String timeTip = tradeManager.getTip();
        // An empty tip clears the label, so a reused row does not keep an earlier trade's tip;
        // otherwise the countdown runs toward expire_time_seconds.
        if (StringUtil.isNotEmpty(timeTip)) {
            TimeRemainingUtil timeRemainingUtil = new TimeRemainingUtil(tvBottomBarTip, timeTip);
            timeRemainingUtil.start(trade.expire_time_seconds, null);
        } else {
            tvBottomBarTip.setText("");
        }

        // A count of 1 shows only the first button, and 2 or more shows both; actions past index 1
        // get no button.
        tvButton1.setVisibility(tradeManager.getActionCount() > 0 ? VISIBLE : GONE);
        tvButton2.setVisibility(tradeManager.getActionCount() > 1 ? VISIBLE : GONE);

        // Labels are read only for indexes the count covers, so getActionText is never asked for
        // an action that does not exist.
        tvButton1.setText(tradeManager.getActionCount() > 0 ? tradeManager.getActionText(0) : "");
        tvButton2.setText(tradeManager.getActionCount() > 1 ? tradeManager.getActionText(1) : "");
    }

    @Click
    void tvButton1() {
        // Index 0 matches the label that bind put on this button; the second handler uses 1 in the
        // same way.
        tradeManager.doAction(0);
    }

    @Click
    void tvButton2() {
        tradeManager.doAction(1);
    }
}
