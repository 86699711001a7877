/*
 * Shows one TradePeiWan order as a list row. bind builds a TradeManagerPeiWan from the activity,
 * trade type and listener set earlier through the chained setters, and takes the state text and up
 * to three action labels from it. It then fills the picture, order id, title, price, area and time
 * straight from the record. Button clicks forward their zero-based slot to that manager's
 * doAction, so bind has to run before any click.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerPeiWan;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradePeiWan;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_trade_peiwan)
public class ItemViewMyTradePeiWan extends FrameLayout implements Bindable<TradePeiWan> {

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
     * Replaced on each bind, so the click handlers act on whichever trade was bound last.
     */
    private TradeManagerPeiWan tradeManagerPeiWan;
    private Activity activity;
    private int tradeType;
    private TradeManagerPeiWan.TradeChangedListener tradeChangedListener;

    public ItemViewMyTradePeiWan(final Context context) {
        super(context);
    }

    public ItemViewMyTradePeiWan(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyTradePeiWan(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final TradePeiWan tradePeiWan) {
        // Built before any view is filled because the status, bottom bar and buttons all read from
        // it. The listener is set right away so later actions report to it.
        tradeManagerPeiWan = new TradeManagerPeiWan(activity, tradeType, tradePeiWan);
        tradeManagerPeiWan.setTradeChangedListener(tradeChangedListener);

        orderStatus.setText(tradeManagerPeiWan.getStateText());

        bottomBar.setVisibility(tradeManagerPeiWan.getActionCount() > 0 ? VISIBLE : GONE);
        // Visibility and text follow the action count. With a count of 1, only button 1 shows,
        // labelled with action text 0, and buttons 2 and 3 are hidden with empty text.
        tvButton1.setVisibility(tradeManagerPeiWan.getActionCount() > 0 ? VISIBLE : GONE);
        tvButton2.setVisibility(tradeManagerPeiWan.getActionCount() > 1 ? VISIBLE : GONE);
        tvButton3.setVisibility(tradeManagerPeiWan.getActionCount() > 2 ? VISIBLE : GONE);
        tvButton1.setText(tradeManagerPeiWan.getActionCount() > 0 ? tradeManagerPeiWan.getActionText(0) : "");
        tvButton2.setText(tradeManagerPeiWan.getActionCount() > 1 ? tradeManagerPeiWan.getActionText(1) : "");
        tvButton3.setText(tradeManagerPeiWan.getActionCount() > 2 ? tradeManagerPeiWan.getActionText(2) : "");

        // Unlike the status and buttons, these values come from the record itself, and the order
        // id is shown exactly as stored in s_order_id.
        ImageViewHelper.show(ivCover, getContext(), tradePeiWan.pic_url);
        tvOrderId.setText(tradePeiWan.s_order_id);
        tvTitle.setText(tradePeiWan.goods_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(tradePeiWan.price)));
        //区、群、角色
        if (null != tradePeiWan.matrix_name) {
            tvArea.setVisibility(VISIBLE);
            tvArea.setText(tradePeiWan.matrix_name);
        } else {
            tvArea.setVisibility(GONE);
        }

        // The row shows the creation time, formatted by TimeHelper.
        tvTime.setText(TimeHelper.toMessageTimeString(tradePeiWan.create_time));

        // No countdown is started for this trade type, and the status is cleared on every bind.
        tvStatus.setText("");
    }

    /**
     * Each setter returns this for chaining, and its value is only read when bind next builds the
     * manager.
     */
    public ItemViewMyTradePeiWan tradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public ItemViewMyTradePeiWan activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyTradePeiWan tradeChangedListener(TradeManagerPeiWan
                                                              .TradeChangedListener tradeChangedListener) {
        this.tradeChangedListener = tradeChangedListener;
        return this;
    }

    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        tradeManagerPeiWan.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        tradeManagerPeiWan.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        tradeManagerPeiWan.doAction(2);
    }
}
