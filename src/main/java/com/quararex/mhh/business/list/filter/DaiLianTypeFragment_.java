/*
 * Wires a filter fragment that offers three choices and takes no arguments. onCreate registers the
 * fragment with its own notifier, and onCreateView falls back to fragment_filter_dailian_type.
 * After onViewCreated, the notifier calls onViewChanged, which binds btnType and connects the
 * dailian_all, askfor_dailian and dailian_service views to selectDaiLianAll, selectAskDaiLian and
 * selectDaiLianService. onViewChanged calls no initView, and onDestroyView clears only btnType and
 * the root.
 */
package com.quararex.mhh.business.list.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DaiLianTypeFragment_ extends DaiLianTypeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DaiLianTypeFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * There are no arguments to inject; registering is the only step, and it must happen while the
     * per-instance notifier is installed.
     */
    private void init_(Bundle bundle)
    {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        super.onCreate(bundle);
        // Putting the earlier notifier back keeps registrations made after onCreate away from this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The layout is inflated only when the base class returned no view.
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_filter_dailian_type, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // btnType is the only view kept in a field; the three choice views are referenced only by
        // their click listeners.
        btnType = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        btnType = (TextView)hasviews.internalFindViewById(R.id.btnType);
        // Each choice view is looked up once here and kept only in a local variable.
        View allView = hasviews.internalFindViewById(R.id.dailian_all);
        View askView = hasviews.internalFindViewById(R.id.askfor_dailian);
        View serviceView = hasviews.internalFindViewById(R.id.dailian_service);
        // Each listener is attached only when its view exists, so a root view lacking one of them
        // still loads; a tap calls the matching select method on the fragment.
        if (allView != null)
            allView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clicked)
                {
                    selectDaiLianAll();
                }

            }
);
        if (askView != null)
            askView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clicked)
                {
                    selectAskDaiLian();
                }

            }
);
        if (serviceView != null)
            serviceView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clicked)
                {
                    selectDaiLianService();
                }

            }
);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Binding and click wiring happen here, after super.onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DaiLianTypeFragment>
    {

        public DaiLianTypeFragment build()
        {
            // The builder's bundle is attached even though no argument is read from it.
            DaiLianTypeFragment dailiantypefragment = new DaiLianTypeFragment_();
            dailiantypefragment.setArguments(args);
            return dailiantypefragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
