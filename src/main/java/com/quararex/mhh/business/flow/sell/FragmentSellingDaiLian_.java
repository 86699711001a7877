/*
 * Wires the boosting-order selection fragment on top of FragmentSellingDaiLian. onCreateView keeps
 * the parent's view or inflates the fragment's own layout, and onViewCreated then fires
 * onViewChanged. That callback binds five selector views, routes btnBuy clicks to the parent, and
 * calls inieViews(). onDestroyView clears the stored views so nothing points at a destroyed
 * hierarchy, and FragmentBuilder_ creates instances carrying arguments.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.common.template.TemplateSelectorView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSellingDaiLian_
    extends FragmentSellingDaiLian
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the current view hierarchy; null before onCreateView and after onDestroyView, and
     * every lookup goes through it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this notifier current only while init_ and super.onCreate run, so the registration
        // goes here and not to another object.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no view yet, and onViewChanged then
        // leaves the fields null and attaches no listener.
        if (contentView_ == null) {
            return null;
        }
        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fallback layout is used only when the parent returns null; false leaves attaching to
        // the container to the fragment machinery.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.quararex.mhh.R.layout.fragment_selling_dailian, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root and selector fields after the view is destroyed drops references to
        // views that will not be shown again; onViewChanged binds fresh ones when a new view is
        // created.
        super.onDestroyView();
        contentView_ = null;
        tv_game_area = null;
        tv_dailian_type = null;
        tv_current_duanwei = null;
        tv_to_duanwei = null;
        tv_time_limit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after onCreateView returned, guarantees contentView_ is set before
        // lookups run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentSellingDaiLian_.FragmentBuilder_ builder() {
        return new FragmentSellingDaiLian_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_game_area = ((TemplateSelectorView) hasViews.internalFindViewById(com.quararex.mhh.R.id.tv_game_area));
        tv_dailian_type = ((TemplateSelectorView) hasViews.internalFindViewById(com.quararex.mhh.R.id.tv_dailian_type));
        tv_current_duanwei = ((TemplateSelectorView) hasViews.internalFindViewById(com.quararex.mhh.R.id.tv_current_duanwei));
        tv_to_duanwei = ((TemplateSelectorView) hasViews.internalFindViewById(com.quararex.mhh.R.id.tv_to_duanwei));
        tv_time_limit = ((TemplateSelectorView) hasViews.internalFindViewById(com.quararex.mhh.R.id.tv_time_limit));
        View view_btnBuy = hasViews.internalFindViewById(com.quararex.mhh.R.id.btnBuy);
        if (view_btnBuy!= null) {
            view_btnBuy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSellingDaiLian_.this.btnBuy();
                }

            });
        }
        // Runs after binding, so inieViews sees the five selectors assigned or null.
        inieViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSellingDaiLian_.FragmentBuilder_, FragmentSellingDaiLian>
    {


        /**
         * Always creates the concrete subclass so the binding above applies, and attaches the
         * builder's collected arguments.
         */
        @Override
        public FragmentSellingDaiLian build() {
            FragmentSellingDaiLian_ fragment_ = new FragmentSellingDaiLian_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
