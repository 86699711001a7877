/*
 * Builds and wires an on-shelf area picker fragment. The nested builder records gameId,
 * selectedAreaId, selectedGroupId and showAll in the argument bundle. onCreate registers the
 * fragment with its own notifier and copies those arguments into the inherited fields before the
 * base onCreate. onCreateView falls back to fragment_area_onshelf, and onViewCreated triggers
 * onViewChanged, which binds areaGroup and viewLoading and then calls initView. onDestroyView
 * clears both references together with the root.
 */
package com.quararex.mhh.business.list.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AreaFragmentOnShelf_ extends AreaFragmentOnShelf
    implements HasViews, OnViewChangedListener
{

    /**
     * These constants match the literal keys used below, but the code reads and writes the
     * literals, so a key change must touch every copy.
     */
    public static final String GAME_ID_ARG = "gameId";
    public static final String SELECTED_AREA_ID_ARG = "selectedAreaId";
    public static final String SELECTED_GROUP_ID_ARG = "selectedGroupId";
    public static final String SHOW_ALL_ARG = "showAll";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AreaFragmentOnShelf_()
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
        if (bundle != null)
        {
            // Each key is read only when present, so any option the builder did not set keeps its
            // prior value.
            if (bundle.containsKey("showAll"))
                showAll = bundle.getBoolean("showAll");
            if (bundle.containsKey("gameId"))
                gameId = bundle.getString("gameId");
            if (bundle.containsKey("selectedAreaId"))
                selectedAreaId = bundle.getInt("selectedAreaId");
            if (bundle.containsKey("selectedGroupId"))
                selectedGroupId = bundle.getInt("selectedGroupId");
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
        // Injection happens here, before super.onCreate, so the base class can rely on the four
        // fields.
        init_(bundle);
        super.onCreate(bundle);
        // The previous notifier is restored so registrations made later elsewhere do not land on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The layout is inflated only if the base class supplied no view, and it is not attached
        // to the container.
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_area_onshelf, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Clearing areaGroup and viewLoading drops references into the destroyed view tree while
        // the fragment instance lives on.
        areaGroup = null;
        viewLoading = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Both lookups finish before initView; an id missing from the root view leaves its field
        // null.
        areaGroup = (RadioGroup)hasviews.internalFindViewById(R.id.areaGroup);
        viewLoading = (LoadingLayout)hasviews.internalFindViewById(R.id.viewLoading);
        initView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AreaFragmentOnShelf>
    {

        public AreaFragmentOnShelf build()
        {
            // The bundle from the chained setters becomes the arguments of a new instance of this
            // subclass.
            AreaFragmentOnShelf areafragmentonshelf = new AreaFragmentOnShelf_();
            areafragmentonshelf.setArguments(args);
            return areafragmentonshelf;
        }

        /**
         * Each setter writes one key and returns the builder, so calls can be chained before
         * build.
         */
        public FragmentBuilder_ gameId(String s)
        {
            args.putString("gameId", s);
            return this;
        }

        public FragmentBuilder_ selectedAreaId(int i)
        {
            args.putInt("selectedAreaId", i);
            return this;
        }

        public FragmentBuilder_ selectedGroupId(int i)
        {
            args.putInt("selectedGroupId", i);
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
