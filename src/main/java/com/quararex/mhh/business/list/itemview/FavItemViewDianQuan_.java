/*
 * Completes FavItemViewDianQuan by inflating item_dianquan into it and assigning its thirteen view
 * fields. Each of the three constructors calls init_, which registers this object on its own
 * notifier. The first onFinishInflate inflates the layout and fires the notifier, whose callback
 * onViewChanged looks up each child by id. The three build overloads mirror the constructors and
 * call onFinishInflate before returning, so their result is ready for bind.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavItemViewDianQuan_
        extends FavItemViewDianQuan
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavItemViewDianQuan_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used when the row comes from XML with attributes; it registers the listener the same way as
     * the plain constructor.
     */
    public FavItemViewDianQuan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FavItemViewDianQuan_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FavItemViewDianQuan build(Context context) {
        FavItemViewDianQuan_ instance = new FavItemViewDianQuan_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated and the fields assigned once, even if onFinishInflate
        // is called more than once; super runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dianquan, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previously current notifier is put back right after registering, so only this
        // instance's notifier holds the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FavItemViewDianQuan build(Context context, AttributeSet attrs) {
        FavItemViewDianQuan_ instance = new FavItemViewDianQuan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FavItemViewDianQuan build(Context context, AttributeSet attrs, int defStyle) {
        FavItemViewDianQuan_ instance = new FavItemViewDianQuan_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        ivBought = ((ImageView) hasViews.internalFindViewById(R.id.ivBought));
        tvSold = ((TextView) hasViews.internalFindViewById(R.id.tvSold));
        tvLeft = ((TextView) hasViews.internalFindViewById(R.id.tvLeft));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvGame = ((TextView) hasViews.internalFindViewById(R.id.tvGame));
        // The three section containers are plain View fields, so the generic result needs no cast
        // here.
        game_info = (hasViews.internalFindViewById(R.id.game_info));
        good_info = (hasViews.internalFindViewById(R.id.good_info));
        trade_info = (hasViews.internalFindViewById(R.id.trade_info));
        tvState = ((TextView) hasViews.internalFindViewById(R.id.tvState));
        select_btn = ((CheckBox) hasViews.internalFindViewById(R.id.select_btn));
    }

}
