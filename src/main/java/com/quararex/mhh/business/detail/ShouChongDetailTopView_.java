/*
 * Generated subclass that performs the inflation and view binding for ShouChongDetailTopView. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates
 * the layout once and then notifies, which makes onViewChanged look up the five views by id and
 * attach the two OS click handlers. The static build methods construct an instance and call
 * onFinishInflate directly, for creation outside XML inflation.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.home.MyGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShouChongDetailTopView_
    extends ShouChongDetailTopView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate the layout into this view only once, even when both build and
     * the framework call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShouChongDetailTopView_(Context context) {
        super(context);
        init_();
    }

    public ShouChongDetailTopView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShouChongDetailTopView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ShouChongDetailTopView build(Context context) {
        ShouChongDetailTopView_ instance = new ShouChongDetailTopView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Installs this instance's notifier as the current one so that registerOnViewChangedListener
     * attaches to it. It then restores the previous notifier so the registration does not land on
     * whatever was active before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detail_shouchong_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, including repeats skipped by the guard.
        super.onFinishInflate();
    }

    public static ShouChongDetailTopView build(Context context, AttributeSet attrs) {
        ShouChongDetailTopView_ instance = new ShouChongDetailTopView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShouChongDetailTopView build(Context context, AttributeSet attrs, int defStyle) {
        ShouChongDetailTopView_ instance = new ShouChongDetailTopView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        discount = ((TextView) hasViews.internalFindViewById(R.id.discount));
        grid_channel = ((MyGridView) hasViews.internalFindViewById(R.id.grid_channel));
        grid_shouchong_money = ((MyGridView) hasViews.internalFindViewById(R.id.grid_shouchong_money));
        btn_operator_android = ((TextView) hasViews.internalFindViewById(R.id.btn_operator_android));
        btn_operator_ios = ((TextView) hasViews.internalFindViewById(R.id.btn_operator_ios));
        // If the layout lacks a button, its click handler is not attached and its click method is
        // never called.
        if (btn_operator_android!= null) {
            btn_operator_android.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickBtnAndroid();
                }

            }
            );
        }
        if (btn_operator_ios!= null) {
            btn_operator_ios.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickBtnIOS();
                }

            }
            );
        }
    }

    /**
     * Unchecked cast: T comes from the caller's expected type, so a mismatched view type fails
     * with ClassCastException at the call site.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
