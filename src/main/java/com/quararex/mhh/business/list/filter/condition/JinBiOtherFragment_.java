/*
 * Subclass that binds the parent's views and supplies a builder. onCreate swaps in its own
 * notifier while init_ registers this fragment as listener, then restores the previous notifier.
 * onCreateView keeps the root view and inflates the layout when the parent returns none.
 * onViewCreated fires onViewChanged, which looks up each view by id and then runs initView, so
 * instances must come from builder() for this binding to happen.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JinBiOtherFragment_ extends JinBiOtherFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap must wrap that
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_jin_bi_other_screen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view references after super lets the fragment outlive its view without
        // holding on to it.
        super.onDestroyView();
        contentView_ = null;
        priceLayout = null;
        priceLow = null;
        priceHigh = null;
        tvPriceSave = null;
        tvPriceClear = null;
        temp_gsq = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        priceLayout = hasViews.internalFindViewById(R.id.priceLayout);
        priceLow = hasViews.internalFindViewById(R.id.priceLow);
        priceHigh = hasViews.internalFindViewById(R.id.priceHigh);
        tvPriceSave = hasViews.internalFindViewById(R.id.tvPriceSave);
        tvPriceClear = hasViews.internalFindViewById(R.id.tvPriceClear);
        temp_gsq = hasViews.internalFindViewById(R.id.temp_gsq);
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, JinBiOtherFragment> {

        @Override
        public JinBiOtherFragment build() {
            // Arguments gathered in the builder are attached before the fragment is returned.
            JinBiOtherFragment_ fragment_ = new JinBiOtherFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
