/*
 * Completes ItemViewMyTradeDianQuan at runtime: it inflates item_my_trade_dianquan into itself,
 * fills each @ViewById field by id and wires the three button views to the click handlers.
 * Constructors register the instance with a private OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged. The build factories
 * construct an instance and then call onFinishInflate, so the view they return has its fields set
 * and its clicks wired before the caller binds it. Field lookup and listener wiring both require
 * that inflation has already happened.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyTradeDianQuan_
    extends ItemViewMyTradeDianQuan
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so repeated onFinishInflate calls neither inflate the layout again nor
     * reassign the fields and listeners.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTradeDianQuan_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTradeDianQuan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTradeDianQuan_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * This form relies on the four-argument FrameLayout constructor, which exists only from API 21
     * (Lollipop). It must not be called on older platforms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyTradeDianQuan_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemViewMyTradeDianQuan build(Context context) {
        ItemViewMyTradeDianQuan_ instance = new ItemViewMyTradeDianQuan_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's views become children of this view, which is what the id lookups in
            // onViewChanged search.
            inflate(getContext(), R.layout.item_my_trade_dianquan, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes the instance's notifier current only long enough to register this listener, then
        // restores the previous notifier, so an outer registration is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast is erased at runtime, so a view of the wrong type fails at the
        // explicit cast in onViewChanged instead.
        return ((T) findViewById(id));
    }

    public static ItemViewMyTradeDianQuan build(Context context, AttributeSet attrs) {
        ItemViewMyTradeDianQuan_ instance = new ItemViewMyTradeDianQuan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTradeDianQuan build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyTradeDianQuan_ instance = new ItemViewMyTradeDianQuan_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same API 21 restriction as the matching constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ItemViewMyTradeDianQuan build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyTradeDianQuan_ instance = new ItemViewMyTradeDianQuan_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once per inflation, through the notifier. Fields are assigned before the listeners are
     * attached, because the wiring reads the button fields.
     */
    public void onViewChanged(HasViews hasViews) {
        tvOrderId = ((TextView) hasViews.internalFindViewById(R.id.tvOrderId));
        orderStatus = ((TextView) hasViews.internalFindViewById(R.id.orderStatus));
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvQuantity = ((TextView) hasViews.internalFindViewById(R.id.tvQuantity));
        tvRealQuantity = ((TextView) hasViews.internalFindViewById(R.id.tvRealQuantity));
        tvGame = ((TextView) hasViews.internalFindViewById(R.id.tvGame));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvLeft = ((TextView) hasViews.internalFindViewById(R.id.tvLeft));
        tvSold = ((TextView) hasViews.internalFindViewById(R.id.tvSold));
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvButton1 = ((TextView) hasViews.internalFindViewById(R.id.tvButton1));
        tvButton2 = ((TextView) hasViews.internalFindViewById(R.id.tvButton2));
        tvButton3 = ((TextView) hasViews.internalFindViewById(R.id.tvButton3));
        game_info = hasViews.internalFindViewById(R.id.game_info);
        good_info = hasViews.internalFindViewById(R.id.good_info);
        trade_info = hasViews.internalFindViewById(R.id.trade_info);
        // A listener is attached only when the id was found, so a layout without that button
        // leaves it unwired instead of failing here. Each listener calls the handler that matches
        // its own button index.
        View view_button1 = tvButton1;
        if (view_button1!= null) {
            view_button1.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ItemViewMyTradeDianQuan_.this.onButton1Clicked();
                }

            });
        }
        View view_button2 = tvButton2;
        if (view_button2!= null) {
            view_button2.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ItemViewMyTradeDianQuan_.this.onButton2Clicked();
                }

            });
        }
        View view_button3 = tvButton3;
        if (view_button3!= null) {
            view_button3 .setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ItemViewMyTradeDianQuan_.this.onButton3Clicked();
                }

            });
        }
    }

}
