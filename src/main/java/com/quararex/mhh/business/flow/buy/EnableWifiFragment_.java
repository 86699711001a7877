/*
 * Wires EnableWifiFragment to its view. onCreate registers it with its own notifier before
 * super.onCreate, and onCreateView inflates the enable-wifi layout when the superclass gives no
 * view. onViewCreated fires the notifier, so onViewChanged finds tvMsg, hooks the continue and
 * quit buttons by literal id and then calls initView. It reads no arguments.
 */
package com.quararex.mhh.business.flow.buy;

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

/**
 * Written in the generated form: EnableWifiFragment binds its buttons by literal ids (0x7f0b00xx), which
 * AndroidAnnotations 3.3.2 does not take because they are not in R.id; the layout gives the
 * buttons those ids through the dimen entries that values/public.xml fixes.
 */
public final class EnableWifiFragment_
    extends EnableWifiFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ registers the class; afterwards the previous
        // notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times give null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_buyer_check_enable_wifi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the destroyed view is not held; it is set again on the next onViewChanged.
        tvMsg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super.onViewCreated, so the superclass handles the view before the fields
        // are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EnableWifiFragment_.FragmentBuilder_ builder() {
        return new EnableWifiFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvMsg = ((TextView) hasViews.internalFindViewById(R.id.tvMsg));
        {
            // A missing view skips the listener rather than failing.
            View view = hasViews.internalFindViewById(2131427492);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EnableWifiFragment_.this.continueClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(2131427493);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EnableWifiFragment_.this.quitClicked();
                    }

                }
                );
            }
        }
        // Runs after tvMsg and both clicks are set.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EnableWifiFragment_.FragmentBuilder_, EnableWifiFragment>
    {

        @Override
        public EnableWifiFragment build() {
            EnableWifiFragment_ fragment_ = new EnableWifiFragment_();
            // The builder has no setters, so the arguments hold nothing this class reads.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
