/*
 * Concrete form of ItemViewDqMatchSellOrEdit that inflates item_dq_match_sell_edit_view into
 * itself and assigns the four view fields its bind uses. Each constructor registers the instance
 * on a private notifier. The first onFinishInflate inflates the layout and fires the notifier,
 * which runs onViewChanged to look up price, account, space and layout by id. The build factories
 * call onFinishInflate themselves because a view constructed in code gets no such framework
 * callback, so bind works on their result.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewDqMatchSellOrEdit_ extends ItemViewDqMatchSellOrEdit
        implements HasViews, OnViewChangedListener {

    /**
     * Flipped on the first onFinishInflate; later calls skip inflation and only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewDqMatchSellOrEdit_(Context context) {
        super(context);
        init_();
    }

    public ItemViewDqMatchSellOrEdit_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewDqMatchSellOrEdit_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemViewDqMatchSellOrEdit build(Context context) {
        ItemViewDqMatchSellOrEdit_ instance = new ItemViewDqMatchSellOrEdit_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dq_match_sell_edit_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap is scoped to this one registration, and restoring the previous
        // notifier leaves any outer registration in progress untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewDqMatchSellOrEdit build(Context context, AttributeSet attrs) {
        ItemViewDqMatchSellOrEdit_ instance = new ItemViewDqMatchSellOrEdit_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewDqMatchSellOrEdit build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewDqMatchSellOrEdit_ instance = new ItemViewDqMatchSellOrEdit_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        price = (TextView) hasViews.internalFindViewById(R.id.price);
        account = (TextView) hasViews.internalFindViewById(R.id.account);
        space = (TextView) hasViews.internalFindViewById(R.id.space);
        // layout is kept as a plain View since only its background is changed; a missing id leaves
        // it null.
        layout = hasViews.internalFindViewById(R.id.layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
