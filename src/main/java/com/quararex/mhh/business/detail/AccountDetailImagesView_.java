/*
 * Subclass of AccountDetailImagesView that fills itself from R.layout.view_detail_images, then
 * binds the inherited view fields and the two arrow buttons. The constructors only register this
 * object with its private OnViewChangedNotifier. The layout is inflated in onFinishInflate, which
 * the framework calls after XML inflation and each build factory calls directly. That call fires
 * the notifier, which calls back onViewChanged to look up each child by id, so every field stays
 * null until onFinishInflate has run once.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountDetailImagesView_ extends AccountDetailImagesView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice, since onFinishInflate can be reached both from a
     * build factory and from the framework; only the first call inflates and notifies.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier whose only listener is this view, added in init_; firing it is what
     * runs onViewChanged after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountDetailImagesView_(Context context) {
        super(context);
        init_();
    }

    public AccountDetailImagesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AccountDetailImagesView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public AccountDetailImagesView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from an XML inflater, so the call is
     * made here to inflate and bind before the instance is returned.
     */
    public static AccountDetailImagesView build(Context context) {
        AccountDetailImagesView_ instance = new AccountDetailImagesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this view, so
            // findViewById on this view reaches them.
            inflate(getContext(), R.layout.view_detail_images, this);
            // Runs onViewChanged now that the children exist; before this point the bound fields
            // are null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier and returns the old one, and
        // registration goes to whichever is current, so this view's notifier is installed just
        // long enough to register it, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view whose class does not match T fails with ClassCastException
        // at the caller's assignment, not here, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    /**
     * Same as the one-argument build with attrs passed through; the two overloads below add
     * defStyle and defStyleRes in the same way.
     */
    public static AccountDetailImagesView build(Context context, AttributeSet attrs) {
        AccountDetailImagesView_ instance = new AccountDetailImagesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AccountDetailImagesView build(Context context, AttributeSet attrs, int defStyle) {
        AccountDetailImagesView_ instance = new AccountDetailImagesView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static AccountDetailImagesView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        AccountDetailImagesView_ instance = new AccountDetailImagesView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches this view's subtree by id; an id missing from the layout leaves its
        // field null.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        img_num_suggest_tip = ((TextView) hasViews.internalFindViewById(R.id.img_num_suggest_tip));
        image_tab_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.image_tab_layout));
        tab_image_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.tab_image_layout));
        tabBarScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.tabBarScrollView));
        leftBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.leftBtn));
        rightBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.rightBtn));
        {
            // The button is looked up again for its listener; the null check means a layout
            // without leftBtn gets no click handler instead of failing.
            View view = hasViews.internalFindViewById(R.id.leftBtn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Clicks are forwarded to clickLeftBtn on the enclosing view.
                        AccountDetailImagesView_.this.clickLeftBtn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rightBtn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Same forwarding for the right arrow, to clickRightBtn.
                        AccountDetailImagesView_.this.clickRightBtn();
                    }

                }
                );
            }
        }
    }

}
