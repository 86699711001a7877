/*
 * Subclass of SelectAccountTypeFragment that supplies its layout, binds the title bar and two
 * clickable rows, and builds instances with a builder. onCreate makes this instance's
 * OnViewChangedNotifier current while init_ registers the fragment as its listener, then puts the
 * previous notifier back. onViewCreated later fires that notifier, and onViewChanged looks up
 * views through internalFindViewById and wires the clicks. contentView_ is shared by onCreateView,
 * internalFindViewById and onDestroyView, so view lookups only succeed between view creation and
 * view destruction.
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

public final class SelectAccountTypeFragment_
    extends SelectAccountTypeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_ so that the registration lands on this fragment's own
        // notifier. Restoring the previous notifier afterwards sends later registrations elsewhere
        // to the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null and onViewChanged attaches no listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; the fixed layout is inflated only when that
        // call returns null. attachToRoot is false because the fragment manager adds the returned
        // view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_account_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the fragment from holding the destroyed hierarchy;
        // onViewChanged assigns them again for the next view.
        contentView_ = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectAccountTypeFragment_ .FragmentBuilder_ builder() {
        return new SelectAccountTypeFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        View view_sellWxQQ = hasViews.internalFindViewById(R.id.view1);
        View view_sellyouke = hasViews.internalFindViewById(R.id.view2);
        // Each row gets a listener only if the layout contains its id; a missing row stays
        // unclickable and causes no error.
        if (view_sellWxQQ!= null) {
            view_sellWxQQ.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                	sellWxQQAcount();
                }

            }
            );
        }
        if (view_sellyouke!= null) {
            view_sellyouke.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                	sellyoukeAcount();
                }

            }
            );
        }
        // initView runs last, after titleBar is assigned and both click handlers are attached.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <SelectAccountTypeFragment_ .FragmentBuilder_, SelectAccountTypeFragment>
    {


        @Override
        public SelectAccountTypeFragment build() {
            // The Bundle collected by the builder becomes the fragment's arguments; this fragment
            // reads no argument keys of its own.
            SelectAccountTypeFragment_ fragment_ = new SelectAccountTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
