/*
 * Subclass that supplies ItemViewMyTradeCommonGoods with its views. It inflates
 * item_my_trade_zhuangbei into itself one time, finds each child by id into the parent's fields in
 * onViewChanged, and binds the three buttons to the parent's click handlers. Construction
 * registers the instance on its own OnViewChangedNotifier, and onFinishInflate inflates and then
 * fires that notifier. Each build method calls onFinishInflate immediately, so rows made in code
 * have their views ready before bind.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyTradeCommonGoods_
    extends ItemViewMyTradeCommonGoods
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call, from build and then the framework,
     * does not add the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTradeCommonGoods_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTradeCommonGoods_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTradeCommonGoods_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewMyTradeCommonGoods_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemViewMyTradeCommonGoods build(Context context) {
        ItemViewMyTradeCommonGoods_ instance = new ItemViewMyTradeCommonGoods_(context);
        // A view created in code gets no inflation callback of its own, so build runs
        // onFinishInflate before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // notifyViewChanged must follow inflate, because onViewChanged searches for the
            // children this call adds.
            inflate(getContext(), R.layout.item_my_trade_zhuangbei, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering this as its listener, then
        // puts the previous one back so the shared current notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Generic cast chosen by the caller; a mismatched view type surfaces at the cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public static ItemViewMyTradeCommonGoods build(Context context, AttributeSet attrs) {
        ItemViewMyTradeCommonGoods_ instance = new ItemViewMyTradeCommonGoods_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTradeCommonGoods build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyTradeCommonGoods_ instance = new ItemViewMyTradeCommonGoods_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTradeCommonGoods build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyTradeCommonGoods_ instance = new ItemViewMyTradeCommonGoods_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the twelve view fields of the parent; an id missing from the layout yields null
        // for that field.
        tvOrderId = ((TextView) hasViews.internalFindViewById(R.id.tvOrderId));
        orderStatus = ((TextView) hasViews.internalFindViewById(R.id.orderStatus));
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        bottomBar = ((View) hasViews.internalFindViewById(R.id.bottomBar));
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvButton1 = ((TextView) hasViews.internalFindViewById(R.id.tvButton1));
        tvButton2 = ((TextView) hasViews.internalFindViewById(R.id.tvButton2));
        tvButton3 = ((TextView) hasViews.internalFindViewById(R.id.tvButton3));
        // Listeners are attached only to buttons actually found, so a layout without one of the
        // ids leaves that button unwired.
        if (tvButton1!= null) {
            tvButton1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyTradeCommonGoods_.this.onButton1Clicked();
                }

            }
            );
        }
        if (tvButton2!= null) {
            tvButton2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyTradeCommonGoods_.this.onButton2Clicked();
                }

            }
            );
        }
        if (tvButton3!= null) {
            tvButton3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyTradeCommonGoods_.this.onButton3Clicked();
                }

            }
            );
        }
    }

}
