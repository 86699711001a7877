/*
 * Supplies a type-selection dialog fragment that takes no arguments. The builder only instantiates
 * it and attaches the builder's bundle. onCreate installs a per-instance notifier around an empty
 * init_ and the base onCreate, and onCreateView falls back to fragment_type_select. No view fields
 * are bound, so the notification from onViewCreated serves only listeners registered on this
 * notifier while onCreate runs.
 */
package com.quararex.mhh.business.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TypeDialogFragment_ extends TypeDialogFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TypeDialogFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Empty because there are no arguments to inject and no listener to register, yet it still
     * runs inside the notifier swap.
     */
    private void init_(Bundle bundle)
    {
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
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Inflation happens only when the base class returned null, and attachToRoot is false.
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_type_select, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Only the root reference is held, so clearing it makes internalFindViewById return null.
        contentView_ = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TypeDialogFragment>
    {

        public TypeDialogFragment build()
        {
            // Callers get the base type, but the instance is this subclass, so its lifecycle
            // overrides apply.
            TypeDialogFragment typedialogfragment = new TypeDialogFragment_();
            typedialogfragment.setArguments(args);
            return typedialogfragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
