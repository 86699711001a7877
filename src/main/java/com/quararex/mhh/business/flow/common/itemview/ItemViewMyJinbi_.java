/*
 * Concrete view class that inflates item_my_jinbi into itself and assigns the fields and click
 * handlers declared in ItemViewMyJinbi. Each constructor registers the instance as a listener on a
 * notifier owned by that instance. The first onFinishInflate inflates the layout and fires the
 * notifier, which makes onViewChanged look up each child by id and attach the three button
 * listeners. The build factories pair construction with an immediate onFinishInflate, so a view
 * made in code is ready to bind as soon as it is returned.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyJinbi_
        extends ItemViewMyJinbi
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and only run the superclass
     * method.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance, so notifyViewChanged reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyJinbi_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyJinbi_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyJinbi_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewMyJinbi_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemViewMyJinbi build(Context context) {
        ItemViewMyJinbi_ instance = new ItemViewMyJinbi_(context);
        // Without this call a view built in code would have no inflated children and null fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates under this view as parent and attaches the children to it.
            inflate(getContext(), R.layout.item_my_jinbi, this);
            // The notify step must follow inflation, because the lookups in onViewChanged need the
            // children in place.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's, the listener is registered
        // on it, and the previous notifier is put back, leaving other views' registration
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the assigned field declares. A mismatch fails with
        // ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    public static ItemViewMyJinbi build(Context context, AttributeSet attrs) {
        ItemViewMyJinbi_ instance = new ItemViewMyJinbi_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyJinbi build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyJinbi_ instance = new ItemViewMyJinbi_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyJinbi build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyJinbi_ instance = new ItemViewMyJinbi_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every annotated field is refreshed from the inflated layout. A field is left null when
        // no view with that id exists.
        ivCover = hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvFavCount = hasViews.internalFindViewById(R.id.tvFavCount);
        tvMsgCount = hasViews.internalFindViewById(R.id.tvMsgCount);
        cb = hasViews.internalFindViewById(R.id.cb);
        tvArea = hasViews.internalFindViewById(R.id.tvArea);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = hasViews.internalFindViewById(R.id.tvStatus);
        tvButton1 = hasViews.internalFindViewById(R.id.tvButton1);
        tvButton2 = hasViews.internalFindViewById(R.id.tvButton2);
        tvButton3 = hasViews.internalFindViewById(R.id.tvButton3);
        tvState = hasViews.internalFindViewById(R.id.tvState);
        tvPriceSuggest = hasViews.internalFindViewById(R.id.tvPriceSuggest);
        layout_content = hasViews.internalFindViewById(R.id.layout_content);
        tv_amount = hasViews.internalFindViewById(R.id.tv_amount);
        // Listeners are attached only to buttons that were found, and each one calls the matching
        // @Click method of the parent class.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyJinbi_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton2!= null) {
            tvButton2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyJinbi_.this.onButton2Clicked();
                }
            });
        }
        if (tvButton3!= null) {
            tvButton3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyJinbi_.this.onButton3Clicked();
                }
            });
        }
    }

}
