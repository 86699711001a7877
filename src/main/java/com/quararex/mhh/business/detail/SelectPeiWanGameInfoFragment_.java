/*
 * Extends SelectPeiWanGameInfoFragment so that its gameId argument is restored in onCreate, the
 * fragment_select_peiwan_gameinfo layout is inflated when the superclass supplies no view, and its
 * four view fields are bound once the view exists. The fragment registers on its own notifier
 * during onCreate, and onViewCreated fires it. onViewChanged then looks up each view and calls
 * initView. onDestroyView clears those fields, and the nested builder puts gameId into the
 * arguments.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPeiWanGameInfoFragment_ extends SelectPeiWanGameInfoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectPeiWanGameInfoFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Making this fragment's notifier current for a moment ties the registration in init_ to
        // it. Restoring the old notifier leaves other registrations unaffected.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        T t;
        // Yields null while no content view is held, so views looked up too early or after
        // destruction come back null.
        if(contentView_ == null)
            t = null;
        else
            t = (T)contentView_.findViewById(i);
        return t;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The layout is inflated only when the superclass returns no view of its own, and it is
        // not attached, because the fragment manager does that.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_select_peiwan_gameinfo, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so the destroyed view tree is not retained; the fields are bound again on the
        // next onViewCreated.
        contentView_ = null;
        titleBar = null;
        game_name = null;
        bottomBar = null;
        gameinfo_template = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        titleBar = (McTitleBarExt)hasviews.internalFindViewById(R.id.titleBar);
        game_name = (TemplateTextView)hasviews.internalFindViewById(R.id.game_name);
        bottomBar = (PayDetailBottomBarView)hasviews.internalFindViewById(R.id.bottomBar);
        gameinfo_template = (LinearLayout)hasviews.internalFindViewById(R.id.gameinfo_template);
        // initView runs after all four fields are assigned. Any of them may be null if the layout
        // lacks that id.
        initView();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // For example, builder().gameId(7).build() leads here to gameId = 7. With no key, the
        // field keeps its prior value instead of getInt's default of 0.
        if(bundle != null && bundle.containsKey("gameId"))
            gameId = bundle.getInt("gameId");
    }

    public static final String GAME_ID_ARG = "gameId";

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectPeiWanGameInfoFragment>
    {

        public SelectPeiWanGameInfoFragment build()
        {
            com.quararex.mhh.business.detail.SelectPeiWanGameInfoFragment_ selectpeiwangameinfofragment_ = new com.quararex.mhh.business.detail.SelectPeiWanGameInfoFragment_();
            selectpeiwangameinfofragment_.setArguments(args);
            return selectpeiwangameinfofragment_;
        }

        public FragmentBuilder_ gameId(int i)
        {
            args.putInt(com.quararex.mhh.business.detail.SelectPeiWanGameInfoFragment_.GAME_ID_ARG, i);
            return this;
        }

    }

}
