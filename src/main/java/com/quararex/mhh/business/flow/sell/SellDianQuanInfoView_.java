/*
 * Binds the sell-info view's fields to its inflated layout and wires two click handlers. Each
 * constructor registers this object with its own OnViewChangedNotifier. Inflation happens once,
 * either when the framework calls onFinishInflate after XML inflation or when a build factory
 * calls it directly. After view_seller_dianquan_info is inflated into this view, the notifier
 * calls onViewChanged. That method looks up each child by id, assigns the inherited fields and
 * attaches the listeners. The build factories return a ready-to-use view for code that creates it
 * without XML.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateSelectorView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SellDianQuanInfoView_
    extends SellDianQuanInfoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so that a repeated call neither inflates the layout a second time nor
     * rebinds the fields.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier: init_ registers this view on it, and onFinishInflate fires it after
     * inflation, which is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SellDianQuanInfoView_(Context context) {
        super(context);
        init_();
    }

    public SellDianQuanInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SellDianQuanInfoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SellDianQuanInfoView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Factory for code that creates the view directly. It calls onFinishInflate itself because the
     * framework does so only after inflating from XML, so the returned view already has its
     * children and fields bound.
     */
    public static SellDianQuanInfoView build(Context context) {
        SellDianQuanInfoView_ instance = new SellDianQuanInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout with this view as its root, so the children are attached here
            // before any lookup runs.
            inflate(getContext(), R.layout.view_seller_dianquan_info, this);
            // Must follow the inflate call, because onViewChanged finds children by id and would
            // get null for each one if they were not yet attached.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through the static notifier slot. The current notifier is swapped for
        // this instance's one, this view is registered on it, and the previous one is put back so
        // enclosing components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup hook that onViewChanged reaches through HasViews; it searches this view's own
     * hierarchy.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static SellDianQuanInfoView build(Context context, AttributeSet attrs) {
        SellDianQuanInfoView_ instance = new SellDianQuanInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SellDianQuanInfoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SellDianQuanInfoView_ instance = new SellDianQuanInfoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SellDianQuanInfoView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SellDianQuanInfoView_ instance = new SellDianQuanInfoView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once after inflation. Any id missing from the layout leaves its field null; only the
     * two views that get listeners are null-checked before use.
     */
    public void onViewChanged(HasViews hasViews) {
        logo = ((ImageView) hasViews.internalFindViewById(R.id.logo));
        sell_dianquan = ((TextView) hasViews.internalFindViewById(R.id.sell_dianquan));
        good_name = ((TextView) hasViews.internalFindViewById(R.id.good_name));
        price = ((TemplateInputView) hasViews.internalFindViewById(R.id.price));
        quantity = ((TemplateInputView) hasViews.internalFindViewById(R.id.quantity));
        total = ((TextView) hasViews.internalFindViewById(R.id.total));
        sell = ((TextView) hasViews.internalFindViewById(R.id.sell));
        lock = ((TextView) hasViews.internalFindViewById(R.id.lock));
        last = ((TextView) hasViews.internalFindViewById(R.id.last));
        auto_select = ((CheckBox) hasViews.internalFindViewById(R.id.auto_select));
        auto_onshelf_view = ((TemplateSelectorView) hasViews.internalFindViewById(R.id.auto_onshelf_view));
        // match_layout, kucun_layout and pricebar are kept as plain View, so no cast is applied to
        // them.
        match_layout = hasViews.internalFindViewById(R.id.match_layout);
        buy_match_list = ((NonScrollListView) hasViews.internalFindViewById(R.id.buy_match_list));
        buy_dianquan_price = ((TextView) hasViews.internalFindViewById(R.id.buy_dianquan_price));
        search_more = ((TextView) hasViews.internalFindViewById(R.id.search_more));
        kucun_layout = hasViews.internalFindViewById(R.id.kucun_layout);
        pricebar = hasViews.internalFindViewById(R.id.pricebar);
        // Each tap on the checkbox is forwarded to onSwitch with the tapped view, and each tap on
        // search_more goes to onSearchMoreClicked the same way.
        if (auto_select!= null) {
            auto_select.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onSwitch(view);
                }

            }
            );
        }
        if (search_more!= null) {
            search_more.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onSearchMoreClicked(view);
                }

            }
            );
        }
    }

}
