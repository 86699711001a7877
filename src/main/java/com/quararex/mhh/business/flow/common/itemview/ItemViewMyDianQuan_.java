/*
 * Concrete view class that inflates item_my_dianquan into itself and then fills in the annotated
 * fields and click handlers of ItemViewMyDianQuan. Every constructor registers the instance with
 * its own notifier. onFinishInflate inflates the layout once and fires that notifier, which runs
 * onViewChanged to look up each view by id and attach the button listeners. The static build
 * methods construct an instance and call onFinishInflate at once, for rows created in code rather
 * than from XML.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyDianQuan_
        extends ItemViewMyDianQuan
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is reached both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so only this view receives its own view-changed callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyDianQuan_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyDianQuan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyDianQuan_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewMyDianQuan_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemViewMyDianQuan build(Context context) {
        ItemViewMyDianQuan_ instance = new ItemViewMyDianQuan_(context);
        // A view created with new is not finished by a LayoutInflater, so onFinishInflate is
        // called here to inflate and bind the child views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this view as the root, the layout's children are attached directly under this
            // FrameLayout.
            inflate(getContext(), R.layout.item_my_dianquan, this);
            // Runs onViewChanged with this view as the HasViews, so the fields are set before any
            // bind call.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is currently installed, so this instance's
        // notifier is swapped in, the listener is registered, and the previous one is restored so
        // other views being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If a field's type does not match the view found for the id, a
        // ClassCastException occurs where the result is assigned.
        return ((T) findViewById(id));
    }

    public static ItemViewMyDianQuan build(Context context, AttributeSet attrs) {
        ItemViewMyDianQuan_ instance = new ItemViewMyDianQuan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyDianQuan build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyDianQuan_ instance = new ItemViewMyDianQuan_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyDianQuan build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyDianQuan_ instance = new ItemViewMyDianQuan_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id, which is why the buttons
        // are checked before listeners are added.
        ivCover = hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        tvSold = hasViews.internalFindViewById(R.id.tvSold);
        tvLeft = hasViews.internalFindViewById(R.id.tvLeft);
        tvGame = hasViews.internalFindViewById(R.id.tvGame);
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = hasViews.internalFindViewById(R.id.tvStatus);
        tvButton1 = hasViews.internalFindViewById(R.id.tvButton1);
        tvButton2 = hasViews.internalFindViewById(R.id.tvButton2);
        tvButton3 = hasViews.internalFindViewById(R.id.tvButton3);
        trade_info = hasViews.internalFindViewById(R.id.trade_info);
        // Routes clicks to the methods marked @Click in the parent class.
        if (tvButton1!= null) {
            tvButton1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyDianQuan_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton2!= null) {
            tvButton2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyDianQuan_.this.onButton2Clicked();
                }
            });
        }
        if (tvButton3!= null) {
            tvButton3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyDianQuan_.this.onButton3Clicked();
                }
            });
        }
    }

}
