/*
 * Adds layout inflation and view wiring on top of ItemViewMyAccount. Each constructor registers
 * the instance as a listener on its own notifier. The build factories construct the view and then
 * call onFinishInflate directly; views inflated from XML get that call from the framework instead.
 * onFinishInflate inflates item_my_goods into the view once and fires the notifier, which runs
 * onViewChanged to look up every child view and hook the three buttons to their click handlers.
 * The parent's view fields are set only after that, so bind must come later.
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

public final class ItemViewMyAccount_ extends ItemViewMyAccount implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Belongs to this instance, and in the shown code only this view registers on it, so firing it
     * reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyAccount_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyAccount_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyAccount_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewMyAccount_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Use these factories rather than the bare constructors in code, because a bare constructor
     * leaves the layout uninflated and every view field null.
     */
    public static ItemViewMyAccount build(Context context) {
        ItemViewMyAccount_ instance = new ItemViewMyAccount_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children under this FrameLayout before the notifier fires, so the
            // lookups in onViewChanged can find them.
            inflate(getContext(), R.layout.item_my_goods, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call adds the listener to whichever notifier is current, so this
        // instance's notifier is swapped in for the call and the previous one is restored, which
        // leaves any outer view's notifier as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
	public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails at the caller's cast in onViewChanged.
        return (T) findViewById(id);
    }

    public static ItemViewMyAccount build(Context context, AttributeSet attrs) {
        ItemViewMyAccount_ instance = new ItemViewMyAccount_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyAccount build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewMyAccount_ instance = new ItemViewMyAccount_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyAccount build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyAccount_ instance = new ItemViewMyAccount_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id that is absent from the layout leaves its field null.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvFavCount = ((TextView) hasViews.internalFindViewById(R.id.tvFavCount));
        tvMsgCount = ((TextView) hasViews.internalFindViewById(R.id.tvMsgCount));
        cb = ((CompleteBar) hasViews.internalFindViewById(R.id.cb));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvButton1 = ((TextView) hasViews.internalFindViewById(R.id.tvButton1));
        tvButton2 = ((TextView) hasViews.internalFindViewById(R.id.tvButton2));
        tvButton3 = ((TextView) hasViews.internalFindViewById(R.id.tvButton3));
        tv_judge_price=(TextView) hasViews.internalFindViewById(R.id.tv_judge_price);
        ins_fee=(TextView) hasViews.internalFindViewById(R.id.ins_fee);
        // Each listener forwards to the parent's handler for the same slot; a button missing from
        // the layout gets no listener.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyAccount_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyAccount_.this.onButton2Clicked();
                }
            });
        }
        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyAccount_.this.onButton3Clicked();
                }
            });
        }
    }

}
