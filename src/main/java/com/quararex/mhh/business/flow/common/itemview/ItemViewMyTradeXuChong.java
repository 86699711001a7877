/*
 * Fills one list row from a XuChong trade, following the same path as the other trade rows. The
 * trade type, activity and listener are set through chained setters, and bind builds a
 * TradeManagerXuChong from them. The state text, countdown tip and up to three action buttons come
 * from that manager; the order, goods, price, area and time come from the trade. Button clicks
 * call the manager's doAction with the button's index, so the setters must run before bind and
 * bind before any click.
 */
package com.quararex.mhh.business.flow.common.itemview;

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
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerXuChong;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.model.TradeCondep;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * List row for one XuChong (account top-up) trade; tradeType, activity and
 * tradeChangedListener must be set before bind, which builds a new TradeManagerXuChong from them.
 * The row has three buttons: a state with more actions shows its first three here.
 */
@EViewGroup(R.layout.item_my_trade_peiwan)
public class ItemViewMyTradeXuChong extends FrameLayout implements Bindable<TradeCondep> {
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
     * Rebuilt on every bind; click handlers use whichever manager was built last.
     */
    private TradeManagerXuChong tradeManager;
    private int tradeType;
    private Activity activity;
    private TradeManagerXuChong.TradeChangedListener tradeChangedListener;

    public ItemViewMyTradeXuChong(Context context) {
        super(context);
    }

    public ItemViewMyTradeXuChong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyTradeXuChong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyTradeXuChong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stored only; it is read when bind creates the manager, so set it before bind.
     */
    public ItemViewMyTradeXuChong tradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public ItemViewMyTradeXuChong activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyTradeXuChong tradeChangedListener(TradeManagerXuChong.TradeChangedListener listener) {
        this.tradeChangedListener = listener;
        return this;
    }

    @Override
    public void bind(TradeCondep trade) {
        // The listener is handed to each new manager, so a listener set after bind has no effect
        // until the next bind.
        tradeManager = new TradeManagerXuChong(activity, tradeType, trade);
        tradeManager.setTradeChangedListener(tradeChangedListener);

        ImageViewHelper.show(ivCover, getContext(), trade.pic_url);
        tvOrderId.setText(trade.s_order_id);
        orderStatus.setText(tradeManager.getStateText());
        tvTitle.setText(trade.goods_name);
        // A null price leaves the view empty; otherwise the text is parsed as a float and
        // formatted.
        if (trade.total_price != null) {
            tvPrice.setText(PriceFormator.format(Float.valueOf(trade.total_price)));
        } else {
            tvPrice.setText("");
        }
        tvArea.setText(trade.matrix_name);
        // Shows the trade's creation time.
        tvTime.setText(TimeHelper.toMessageTimeString(trade.create_time));

        // No actions means no bottom bar at all, including the countdown in it.
        bottomBar.setVisibility(tradeManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        String tip = tradeManager.getTip();
        // The countdown uses the manager's tip with expire_time_seconds; an empty tip clears the
        // status so a reused row shows nothing old.
        if (StringUtil.isNotEmpty(tip)) {
            new TimeRemainingUtil(tvStatus, tip).start(trade.expire_time_seconds, null);
        } else {
            tvStatus.setText("");
        }

        // Visibility and text follow the action count, e.g. a count of 1 shows only button 1 with
        // action text 0; more than three actions still show just three.
        tvButton1.setVisibility(tradeManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton2.setVisibility(tradeManager.getActionCount() > 1 ? View.VISIBLE : View.GONE);
        tvButton3.setVisibility(tradeManager.getActionCount() > 2 ? View.VISIBLE : View.GONE);
        tvButton1.setText(tradeManager.getActionCount() > 0 ? tradeManager.getActionText(0) : "");
        tvButton2.setText(tradeManager.getActionCount() > 1 ? tradeManager.getActionText(1) : "");
        tvButton3.setText(tradeManager.getActionCount() > 2 ? tradeManager.getActionText(2) : "");
    }

    /**
     * Index 0 to 2 matches the button; a hidden button cannot be clicked, so only actions that
     * exist are called.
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
