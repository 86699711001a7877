/*
 * Adds view binding and click wiring to BlackListFragment through the AndroidAnnotations notifier.
 * onCreate registers the fragment with its own notifier; onCreateView provides the root view, and
 * onViewCreated fires onViewChanged. That callback binds the title bar, grid and background, sends
 * background clicks to bgclick and then calls initViews. onDestroyView clears those references,
 * and FragmentBuilder_ creates instances carrying its args bundle as arguments.
 */
package com.quararex.mhh.business.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlackListFragment_
    extends BlackListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ target it; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
        // null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass supplies no view; attachToRoot is false because
            // the fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_my_black_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the bound views so the fragment keeps no references into a destroyed view tree.
        titlebar = null;
        grid_black_list = null;
        background = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BlackListFragment_.FragmentBuilder_ builder() {
        return new BlackListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titlebar));
        grid_black_list = ((GridView) hasViews.internalFindViewById(R.id.grid_black_list));
        background = ((LinearLayout) hasViews.internalFindViewById(R.id.background));
        // The background listener is attached only when the layout contains that id.
        if (background!= null) {
            background.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BlackListFragment_.this.bgclick();
                }
            });
        }
        // Runs after binding, so initViews can use titlebar, grid_black_list and background.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BlackListFragment>
    {


        @Override
        public BlackListFragment build() {
            BlackListFragment_ fragment_ = new BlackListFragment_();
            // No arguments are set on this builder beyond what the base FragmentBuilder holds in
            // args.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
