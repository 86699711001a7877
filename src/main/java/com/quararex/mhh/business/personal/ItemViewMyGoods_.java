/*
 * Subclass of ItemViewMyGoods that inflates the item_my_goods layout into itself, assigns each
 * view field by id and wires the three action buttons to their click methods. Each constructor
 * matches one of the parent's and then registers the instance with its own notifier.
 * onFinishInflate inflates once and fires that notifier, which runs onViewChanged. The static
 * build overloads mirror the constructors and run inflation at once, so their result can be bound
 * straight away.
 */
package com.quararex.mhh.business.personal;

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

public final class ItemViewMyGoods_
    extends ItemViewMyGoods
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so any later call does not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyGoods_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyGoods_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyGoods_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls the parent constructor that relies on the API 21 FrameLayout constructor.
     */
    public ItemViewMyGoods_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemViewMyGoods build(Context context) {
        ItemViewMyGoods_ instance = new ItemViewMyGoods_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_goods, this);
            // Fires onViewChanged right after inflation, so the fields point at the new children
            // before super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register as a listener, then
        // restores the previous one so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewMyGoods build(Context context, AttributeSet attrs) {
        ItemViewMyGoods_ instance = new ItemViewMyGoods_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyGoods build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyGoods_ instance = new ItemViewMyGoods_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyGoods build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyGoods_ instance = new ItemViewMyGoods_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.findViewById(R.id.ivCover));
        tvArea = ((TextView) hasViews.findViewById(R.id.tvArea));
        tvFavCount = ((TextView) hasViews.findViewById(R.id.tvFavCount));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        cb = ((CompleteBar) hasViews.findViewById(R.id.cb));
        tvButton2 = ((TextView) hasViews.findViewById(R.id.tvButton2));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        tvButton3 = ((TextView) hasViews.findViewById(R.id.tvButton3));
        // Kept as a plain View, since bind only changes its visibility.
        bottomBar = hasViews.findViewById(R.id.bottomBar);
        tvStatus = ((TextView) hasViews.findViewById(R.id.tvStatus));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvButton1 = ((TextView) hasViews.findViewById(R.id.tvButton1));
        tvMsgCount = ((TextView) hasViews.findViewById(R.id.tvMsgCount));
        // Each listener is attached only when the button exists in the layout; a missing id leaves
        // the field null with no listener set. Clicks go to the parent's handlers, which run the
        // matching action index.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyGoods_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyGoods_.this.onButton3Clicked();
                }
            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyGoods_.this.onButton2Clicked();
                }
            });
        }
    }

}
