/*
 * Subclass that gives ItemViewMyTradeAccount its views. It inflates item_my_trade_account into
 * itself once, then onViewChanged looks up each child by id into the parent's fields and wires the
 * three buttons to the parent's click handlers. init_ registers the instance with its own
 * OnViewChangedNotifier during construction, and onFinishInflate fires that notifier right after
 * inflating, so the view fields stay null until onFinishInflate runs. Code that creates rows
 * should use a build method, which calls onFinishInflate itself.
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

public final class ItemViewMyTradeAccount_
    extends ItemViewMyTradeAccount
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, since onFinishInflate can be reached both from
     * build and from the framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTradeAccount_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTradeAccount_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTradeAccount_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewMyTradeAccount_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemViewMyTradeAccount build(Context context) {
        ItemViewMyTradeAccount_ instance = new ItemViewMyTradeAccount_(context);
        // Calls onFinishInflate directly, because a view made in code is not inflated from XML and
        // nothing else would trigger it.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating must come before notifyViewChanged, which calls onViewChanged to look up
            // the children that inflate just added.
            inflate(getContext(), R.layout.item_my_trade_account, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one just long enough to register this
        // as its listener. It then restores the previous notifier, leaving the shared current
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast where the caller's expected type decides T, so a mismatched view type
        // only fails at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    public static ItemViewMyTradeAccount build(Context context, AttributeSet attrs) {
        ItemViewMyTradeAccount_ instance = new ItemViewMyTradeAccount_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTradeAccount build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyTradeAccount_ instance = new ItemViewMyTradeAccount_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTradeAccount build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyTradeAccount_ instance = new ItemViewMyTradeAccount_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        ins_fee = ((TextView) hasViews.internalFindViewById(R.id.ins_fee));
        // A layout lacking one of the button ids leaves that field null, and these checks then
        // skip wiring that button.
        if (tvButton1!= null) {
            tvButton1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyTradeAccount_.this.onButton1Clicked();
                }

            }
            );
        }
        if (tvButton2!= null) {
            tvButton2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyTradeAccount_.this.onButton2Clicked();
                }

            }
            );
        }
        if (tvButton3!= null) {
            tvButton3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyTradeAccount_.this.onButton3Clicked();
                }

            }
            );
        }
    }

}
