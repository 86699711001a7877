/*
 * Concrete subclass of ItemViewMyDaiLian that inflates item_my_dailian into itself, fills the view
 * fields, and wires the three action buttons to the base click handlers. Construction only
 * registers the instance with its private notifier. The first onFinishInflate inflates the layout
 * and fires the notifier, which runs onViewChanged. The build factories call onFinishInflate right
 * after construction, so callers get a wired view; bind must come after that, because the view
 * fields are null until then.
 */
package com.quararex.mhh.model;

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

public final class ItemViewMyDaiLian_
    extends ItemViewMyDaiLian
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating twice when it is reached from both build and the XML
     * inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyDaiLian_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public ItemViewMyDaiLian_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewMyDaiLian_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyDaiLian_(Context context) {
        super(context);
        init_();
    }

    /**
     * Mirrors the base constructors; the four-argument form relies on the API 21 FrameLayout
     * constructor.
     */
    public static ItemViewMyDaiLian build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyDaiLian_ instance = new ItemViewMyDaiLian_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyDaiLian build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewMyDaiLian_ instance = new ItemViewMyDaiLian_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyDaiLian build(Context context, AttributeSet attrs) {
        ItemViewMyDaiLian_ instance = new ItemViewMyDaiLian_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyDaiLian build(Context context) {
        ItemViewMyDaiLian_ instance = new ItemViewMyDaiLian_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent, so the layout's top-level views are attached
            // directly under it.
            inflate(getContext(), R.layout.item_my_dailian, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaces, and restoring that one after
        // registering attaches this view only to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type is taken from the caller's cast, so a mismatch surfaces there
        // as a ClassCastException.
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the freshly inflated layout, and a view missing from it
        // leaves its field null.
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
        tvState = ((TextView) hasViews.internalFindViewById(R.id.tvState));
        tvHaveSold = ((TextView) hasViews.internalFindViewById(R.id.tvHaveSold));
        tvCount = ((TextView) hasViews.internalFindViewById(R.id.tvCount));
        tvPriceSuggest = ((TextView) hasViews.internalFindViewById(R.id.tvPriceSuggest));
        // A listener is attached only when the button exists in the layout, and each one forwards
        // to the base handler for the same index.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyDaiLian_.this.onButton1Clicked();
                }


            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyDaiLian_.this.onButton2Clicked();
                }


            });
        }
        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewMyDaiLian_.this.onButton3Clicked();
                }


            });
        }
    }

}
