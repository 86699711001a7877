/*
 * Completes ItemViewMyTradeDailian at runtime: it inflates item_my_trade_dailian into itself and
 * fills every @ViewById field by id lookup. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout and fires that notifier, so
 * onViewChanged assigns the fields. The static build methods construct an instance and call
 * onFinishInflate directly, so the view they return is ready for bind at once.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.MultiButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyTradeDailian_
    extends ItemViewMyTradeDailian
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent, so the layout is inflated and the fields are assigned at
     * most once per instance, however many times it is called.
     */
    private boolean alreadyInflated_ = false;

    /**
     * A notifier owned by this instance. init_ registers only this view with it, so firing it
     * fills this view's fields and no other's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTradeDailian_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTradeDailian_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTradeDailian_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use these factories rather than the bare constructors when creating rows in code. A
     * constructor alone leaves every view field null until onFinishInflate runs.
     */
    public static ItemViewMyTradeDailian build(Context context) {
        ItemViewMyTradeDailian_ instance = new ItemViewMyTradeDailian_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root attaches the layout's views as children, which is
            // what lets the id lookups in onViewChanged find them.
            inflate(getContext(), R.layout.item_my_trade_dailian, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and registers with whichever notifier is
        // current. So the instance's notifier is swapped in, this is registered, and the previous
        // notifier is put back, leaving any enclosing registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast is erased at runtime. A view of the wrong type therefore fails with
        // ClassCastException at the explicit cast in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    public static ItemViewMyTradeDailian build(Context context, AttributeSet attrs) {
        ItemViewMyTradeDailian_ instance = new ItemViewMyTradeDailian_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTradeDailian build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyTradeDailian_ instance = new ItemViewMyTradeDailian_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called by the notifier after inflation. Each field gets the view with the matching id, or
     * null if the layout has no such id, in which case bind fails later when it first uses that
     * field.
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
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvLeft = ((TextView) hasViews.internalFindViewById(R.id.tvLeft));
        tvSold = ((TextView) hasViews.internalFindViewById(R.id.tvSold));
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        remark_layout = ((MultiButton) hasViews.internalFindViewById(R.id.remark_layout));
        game_info = hasViews.internalFindViewById(R.id.game_info);
        good_info = hasViews.internalFindViewById(R.id.good_info);
        trade_info = hasViews.internalFindViewById(R.id.trade_info);
    }

}
