/*
 * Extends FeedbackFragment to bind its title bar and five EditText fields (a general text field
 * plus brand, OS type, OS version and phone) and then calls initView. onCreate makes this
 * instance's notifier current while init_ registers the fragment, and onViewCreated fires it so
 * onViewChanged looks the views up in the root view that onCreateView stored. onDestroyView nulls
 * every bound field, and builder() creates instances without arguments of their own.
 */
package com.quararex.mhh.business.personal.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackFragment_ extends FeedbackFragment implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; null outside the view's lifetime, which makes every lookup
     * return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier after super.onCreate limits the registration in init_ to
        // this instance's notifier.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The feedback layout is inflated only when the parent's onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view field bound in onViewChanged is cleared here, so code in the parent must not
        // use them after the view is destroyed.
        contentView_ = null;
        titleBar = null;
        editText = null;
        edt_brand = null;
        edt_osType = null;
        edt_osVersion = null;
        edt_phone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged; the root view already exists because onCreateView runs before this
        // callback.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        // An id missing from the layout leaves its field null, and a view of another type under
        // that id throws ClassCastException.
        editText = ((EditText) hasViews.internalFindViewById(R.id.editText));
        edt_brand = ((EditText) hasViews.internalFindViewById(R.id.edt_brand));
        edt_osType = ((EditText) hasViews.internalFindViewById(R.id.edt_osType));
        edt_osVersion = ((EditText) hasViews.internalFindViewById(R.id.edt_osVersion));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        // Runs after all six fields are assigned, so initView can read any of them.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FeedbackFragment>
    {


        @Override
        public FeedbackFragment build() {
            FeedbackFragment_ fragment_ = new FeedbackFragment_();
            // The instance gets the builder's args bundle as its arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
