/*
 * Subclass of SelectDaiLianTypeFragment that inflates its layout, finds the title bar and two
 * option views, and routes their clicks to askforDaiLian and dailianService. onCreate briefly
 * makes this fragment's notifier the current one so that init_ can register the fragment on it.
 * onViewCreated then triggers onViewChanged, which binds the views found in contentView_ and
 * finally calls initView. FragmentBuilder_ creates instances and passes on any arguments set
 * through the base builder.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDaiLianTypeFragment_
    extends SelectDaiLianTypeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before init_ so the registration goes to onViewChangedNotifier_ and not
        // to whatever notifier was current. The old notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or the view was destroyed; callers in onViewChanged
        // check for null before attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view takes precedence. If it returns null, fragment_select_dailian_type
        // is inflated without attaching, because the fragment manager adds the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_dailian_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and the titleBar reference are dropped together, so neither points into a
        // destroyed hierarchy; the next onViewChanged sets titleBar again.
        contentView_ = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here, after super.onViewCreated, means contentView_ is already set, so the
        // lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectDaiLianTypeFragment_ .FragmentBuilder_ builder() {
        return new SelectDaiLianTypeFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        View view_askforDailian = hasViews.internalFindViewById(R.id.askfor_dailian);
        View view_dailianService = hasViews.internalFindViewById(R.id.dailian_service);
        // A listener is attached only when the layout actually contains the view, so an id missing
        // from the layout leaves that option inert.
        if (view_askforDailian!= null) {
            view_askforDailian.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                	askforDaiLian();
                }

            }
            );
        }
        if (view_dailianService!= null) {
            view_dailianService.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                	dailianService();
                }

            }
            );
        }
        // initView runs only after titleBar and both click listeners are in place.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <SelectDaiLianTypeFragment_ .FragmentBuilder_, SelectDaiLianTypeFragment>
    {


        @Override
        public SelectDaiLianTypeFragment build() {
            // The fragment gets the builder's Bundle as its arguments; no keys are read back by
            // this subclass.
            SelectDaiLianTypeFragment_ fragment_ = new SelectDaiLianTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
