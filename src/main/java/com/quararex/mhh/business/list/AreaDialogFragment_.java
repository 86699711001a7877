/*
 * Creates and wires an area-selection dialog fragment. The nested builder packs goodsType and
 * hideGroup into the argument bundle, and onCreate copies them into the inherited fields.
 * onCreateView inflates fragment_dialog_area when the base class returns no view. onViewCreated
 * fires this fragment's own notifier, so onViewChanged binds the two radio groups, the two loading
 * layouts and the scroll view, then calls initView. onDestroyView clears those references, so the
 * bound fields are null whenever no view exists.
 */
package com.quararex.mhh.business.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AreaDialogFragment_ extends AreaDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument injection and the builder use literal key strings rather than these constants, so
     * renaming a key means changing all three places.
     */
    public static final String GOODS_TYPE_ARG = "goodsType";
    public static final String HIDE_GROUP_ARG = "hideGroup";
    /**
     * Root view stored by onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Per-instance notifier; only listeners registered while it is installed during onCreate are
     * called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AreaDialogFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Runs while this fragment's notifier is installed, so registering itself here is what later
     * routes onViewCreated to onViewChanged.
     */
    private void init_(Bundle bundle)
    {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // With no arguments set, both fields keep their prior values; the same holds for each key
        // that is absent.
        if (bundle != null)
        {
            if (bundle.containsKey("hideGroup"))
                hideGroup = bundle.getBoolean("hideGroup");
            if (bundle.containsKey("goodsType"))
                goodsType = bundle.getInt("goodsType");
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
        init_(bundle);
        // Arguments are injected before the base onCreate runs, so it already sees hideGroup and
        // goodsType.
        super.onCreate(bundle);
        // Restoring the previous notifier keeps later registrations by other objects off this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_dialog_area, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        mainGroup = null;
        viewLoadingMain = null;
        viewLoadingSub = null;
        subGroup = null;
        subScrollLayout = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Any id missing from the root view leaves its field null; initView is reached only after
        // all five lookups.
        mainGroup = (RadioGroup)hasviews.internalFindViewById(R.id.mainGroup);
        viewLoadingMain = (LoadingLayout)hasviews.internalFindViewById(R.id.viewLoadingMain);
        viewLoadingSub = (LoadingLayout)hasviews.internalFindViewById(R.id.viewLoadingSub);
        subGroup = (RadioGroup)hasviews.internalFindViewById(R.id.subGroup);
        subScrollLayout = (ScrollView)hasviews.internalFindViewById(R.id.subScrollLayout);
        initView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }



    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AreaDialogFragment>
    {

        public AreaDialogFragment build()
        {
            AreaDialogFragment areadialogfragment = new AreaDialogFragment_();
            areadialogfragment.setArguments(args);
            return areadialogfragment;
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

        public FragmentBuilder_()
        {
        }
    }

}
