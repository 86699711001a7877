/*
 * Adds view binding to DqCommandFragment for the fragment_dq_command layout. onCreate registers
 * the instance with its own notifier, onCreateView returns the parent's view or inflates the
 * layout, and onViewCreated fires the notifier. onViewChanged then binds root, home_dianquan and
 * lvDianQuan before calling initView. onDestroyView clears those references, and FragmentBuilder_
 * builds instances with arguments.
 */
package com.quararex.mhh.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DqCommandFragment_
    extends DqCommandFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public DqCommandFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ and during super.onCreate goes to this fragment's notifier; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view, when not null, is used as is; otherwise the layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dq_command, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these releases the old view tree and makes internalFindViewById return null
        // until the next onCreateView.
        contentView_ = null;
        root = null;
        home_dianquan = null;
        lvDianQuan = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DqCommandFragment_.FragmentBuilder_ builder() {
        return new DqCommandFragment_.FragmentBuilder_();
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // root is cast only to View, so any view type with that id fits; home_dianquan and
        // lvDianQuan must be a LoadingLayout and a NonScrollListView or the casts throw.
        root = ((View) hasViews.internalFindViewById(R.id.root));
        home_dianquan = ((LoadingLayout) hasViews.internalFindViewById(R.id.home_dianquan));
        lvDianQuan = ((NonScrollListView) hasViews.internalFindViewById(R.id.lvDianQuan));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DqCommandFragment_.FragmentBuilder_, DqCommandFragment >
    {


        @Override
        public DqCommandFragment build() {
            DqCommandFragment_ fragment_ = new DqCommandFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
