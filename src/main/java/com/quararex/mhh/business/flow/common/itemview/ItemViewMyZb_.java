/*
 * Subclass of ItemViewMyZb that builds its content from R.layout.item_my_zhuangbei. Each
 * constructor registers the view as the listener of a private notifier. The first onFinishInflate
 * inflates the layout and fires that notifier, and onViewChanged then assigns every inherited view
 * field and wires the three buttons to the parent's click handlers. The build factories construct
 * the view and finish inflation at once, so callers can bind to the result straight away.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyZb_ extends ItemViewMyZb implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice if onFinishInflate is called again, for instance by a build
     * method and later by other code.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Receives this view through init_ and, when fired, calls back onViewChanged with this view as
     * the HasViews source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyZb_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyZb_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyZb_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewMyZb_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Calling onFinishInflate here is what gives a view made in code its children; construction
     * alone leaves all fields null.
     */
    public static ItemViewMyZb build(Context context) {
        ItemViewMyZb_ instance_ = new ItemViewMyZb_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_zhuangbei, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The static current notifier is swapped for this instance's own only for the registration,
     * then restored, so the listener lands on this view's notifier alone.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The caller's target type is cast unchecked; a wrong type throws ClassCastException at
     * assignment, and an absent id gives null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ItemViewMyZb build(Context context, AttributeSet attrs) {
        ItemViewMyZb_ instance_ = new ItemViewMyZb_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemViewMyZb build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyZb_ instance_ = new ItemViewMyZb_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemViewMyZb build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ItemViewMyZb_ instance_ = new ItemViewMyZb_(context, attrs, defStyle, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // ItemViewMyZb.bind uses each of these fields without null checks, so the layout must
        // contain every id here or bind throws NullPointerException.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvFavCount = (TextView) hasViews.internalFindViewById(R.id.tvFavCount);
        tvMsgCount = (TextView) hasViews.internalFindViewById(R.id.tvMsgCount);
        cb = (CompleteBar) hasViews.internalFindViewById(R.id.cb);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = (TextView) hasViews.internalFindViewById(R.id.tvStatus);
        tvButton1 = (TextView) hasViews.internalFindViewById(R.id.tvButton1);
        tvButton2 = (TextView) hasViews.internalFindViewById(R.id.tvButton2);
        tvButton3 = (TextView) hasViews.internalFindViewById(R.id.tvButton3);
        tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
        // Listeners are set only for buttons found in the layout; each one forwards to the
        // matching parent handler.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyZb_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyZb_.this.onButton2Clicked();
                }
            });
        }
        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyZb_.this.onButton3Clicked();
                }
            });
        }
    }
}
