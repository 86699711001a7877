/*
 * Creates an order-type dialog fragment. The nested builder puts orderType into the argument
 * bundle, and onCreate copies it into the inherited field before the base onCreate. onCreateView
 * inflates fragment_order_select when the base class returns no view. It binds no view fields, and
 * init_ registers no listener, so the notification sent from onViewCreated reaches only listeners
 * put on this notifier while onCreate runs.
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

public final class OrderDialogFragment_ extends OrderDialogFragment
    implements HasViews
{

    public static final String ORDER_TYPE_ARG = "orderType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderDialogFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // Both a null bundle and a missing key leave orderType at its prior value.
        if (bundle != null && bundle.containsKey("orderType"))
            orderType = bundle.getInt("orderType");
    }

    /**
     * Nothing in this class calls the lookup; it returns null whenever no root view is held.
     */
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
        // super.onCreate runs with this fragment's notifier still installed and orderType already
        // set.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_order_select, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // The root is the only view reference this class keeps.
        contentView_ = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderDialogFragment>
    {

        public OrderDialogFragment build()
        {
            // The concrete subclass is instantiated, so the lifecycle overrides above run even
            // though callers receive the base type.
            OrderDialogFragment orderdialogfragment = new OrderDialogFragment_();
            orderdialogfragment.setArguments(args);
            return orderdialogfragment;
        }

        public FragmentBuilder_ orderType(int i)
        {
            args.putInt("orderType", i);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
