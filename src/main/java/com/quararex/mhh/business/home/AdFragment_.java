/*
 * Adds view binding to AdFragment for the fragment_ad layout. onCreate registers the instance with
 * its own notifier, onCreateView returns the parent's view or inflates the layout, and
 * onViewCreated fires the notifier. onViewChanged then binds rlBanner, viewPager and
 * linePageIndicator and calls initView. onDestroyView clears those references, and
 * FragmentBuilder_ builds instances with arguments.
 */
package com.quararex.mhh.business.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.viewpagerindicator.LinePageIndicator;

public final class AdFragment_
    extends AdFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public AdFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the span of init_ and super.onCreate, so
        // registrations made then attach to this fragment; the previous one is restored so the
        // change does not leak.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent's onCreateView returns null; attachToRoot is
        // false since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ad, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null and the bound fields no longer point into
        // the dead view tree.
        contentView_ = null;
        rlBanner = null;
        viewPager = null;
        linePageIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AdFragment_.FragmentBuilder_ builder() {
        return new AdFragment_.FragmentBuilder_();
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from fragment_ad leaves its field null, while a view of another type under
        // that id makes the cast throw; initView runs only after all three fields are assigned.
        rlBanner = ((LoadingLayout) hasViews.internalFindViewById(R.id.rlBanner));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        linePageIndicator = ((LinePageIndicator) hasViews.internalFindViewById(R.id.linePageIndicator));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AdFragment_.FragmentBuilder_, AdFragment >
    {


        @Override
        public AdFragment build() {
            AdFragment_ fragment_ = new AdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
