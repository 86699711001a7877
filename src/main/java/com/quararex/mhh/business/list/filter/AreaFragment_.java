/*
 * Creates and wires the area filter fragment. Its nested builder can set four options: goodsType,
 * hideGroup, is4Search and showAll. onCreate registers the fragment with its own notifier and
 * injects the options into the inherited fields before the base onCreate. onCreateView falls back
 * to fragment_area. After onViewCreated, the notifier calls onViewChanged, which binds two radio
 * groups, three text buttons, two loading layouts and a scroll view before initView runs.
 * onDestroyView nulls all eight bound fields and the root.
 */
package com.quararex.mhh.business.list.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AreaFragment_ extends AreaFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key strings are repeated as literals in injection and in the builder, so these constants and
     * those literals must change together.
     */
    public static final String GOODS_TYPE_ARG = "goodsType";
    public static final String HIDE_GROUP_ARG = "hideGroup";
    public static final String IS4_SEARCH_ARG = "is4Search";
    public static final String SHOW_ALL_ARG = "showAll";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AreaFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // A null bundle skips injection entirely, so all four fields keep their prior values.
        if (bundle != null)
        {
            if (bundle.containsKey("showAll"))
                showAll = bundle.getBoolean("showAll");
            if (bundle.containsKey("hideGroup"))
                hideGroup = bundle.getBoolean("hideGroup");
            if (bundle.containsKey("goodsType"))
                goodsType = bundle.getInt("goodsType");
            // Like the other three options, is4Search is overwritten only when the bundle holds
            // its key.
            if (bundle.containsKey("is4Search"))
                is4Search = bundle.getBoolean("is4Search");
        }
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // listeners registered during init_ go to this fragment's own notifier
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Listener registration and argument injection both happen before the base onCreate runs.
        init_(bundle);
        super.onCreate(bundle);
        // Restoring the prior notifier keeps later registrations off this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Inflating fragment_area is only a fallback for a null view from the base class.
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_area, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Each field nulled here was bound in onViewChanged, so a new bound view needs a matching
        // line in both places.
        contentView_ = null;
        mainGroup = null;
        btnOperator = null;
        btnArea = null;
        btnGroup = null;
        viewLoadingMain = null;
        viewLoadingSub = null;
        subGroup = null;
        subScrollLayout = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        // All eight lookups complete before initView, so it can use any of them; an id missing
        // from the root view leaves that field null.
        mainGroup = (RadioGroup)hasviews.internalFindViewById(R.id.mainGroup);
        btnOperator = (TextView)hasviews.internalFindViewById(R.id.btnOperator);
        btnArea = (TextView)hasviews.internalFindViewById(R.id.btnArea);
        btnGroup = (TextView)hasviews.internalFindViewById(R.id.btnGroup);
        viewLoadingMain = (LoadingLayout)hasviews.internalFindViewById(R.id.viewLoadingMain);
        viewLoadingSub = (LoadingLayout)hasviews.internalFindViewById(R.id.viewLoadingSub);
        subGroup = (RadioGroup)hasviews.internalFindViewById(R.id.subGroup);
        subScrollLayout = (ScrollView)hasviews.internalFindViewById(R.id.subScrollLayout);
        initView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // The notify call comes after super.onViewCreated, so fields are bound only once the base
        // class has handled the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AreaFragment>
    {

        public AreaFragment build()
        {
            // A new instance of this subclass receives the builder's bundle as its arguments.
            AreaFragment areafragment = new AreaFragment_();
            areafragment.setArguments(args);
            return areafragment;
        }

        public FragmentBuilder_ goodsType(int i)
        {
            args.putInt("goodsType", i);
            return this;
        }

        public FragmentBuilder_ hideGroup(boolean flag)
        {
            args.putBoolean("hideGroup", flag);
            return this;
        }

        /**
         * For example, builder().showAll(true).is4Search(true).build() puts two booleans into one
         * bundle; goodsType and hideGroup stay absent, so those fields keep their prior values.
         */
        public FragmentBuilder_ is4Search(boolean flag)
        {
            args.putBoolean("is4Search", flag);
            return this;
        }

        public FragmentBuilder_ showAll(boolean flag)
        {
            args.putBoolean("showAll", flag);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
