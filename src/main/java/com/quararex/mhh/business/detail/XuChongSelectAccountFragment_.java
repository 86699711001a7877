/*
 * Extends XuChongSelectAccountFragment to restore its gameId argument, fall back to the
 * fragment_xu_chong_select_account layout, and bind the views for its two account lists. onCreate
 * registers the fragment on its own notifier and reads gameId before the superclass runs.
 * onViewCreated fires the notifier, and onViewChanged binds seven fields, attaches a click handler
 * to confirm, and then calls initView. onDestroyView clears those seven fields, and the nested
 * builder writes gameId into the arguments.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XuChongSelectAccountFragment_ extends XuChongSelectAccountFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public XuChongSelectAccountFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // This fragment's notifier becomes current only while init_ and super.onCreate run, so its
        // own registration goes to it. The previous notifier is then restored.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        T t;
        // Returns null when there is no content view, that is, before onCreateView or after
        // onDestroyView.
        if(contentView_ == null)
            t = null;
        else
            t = (T)contentView_.findViewById(i);
        return t;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Inflation happens only as a fallback when the superclass returns null, without attaching
        // to the container.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_xu_chong_select_account, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Releasing the views here keeps a fragment whose view was destroyed from holding the old
        // hierarchy; onViewChanged reassigns them later.
        contentView_ = null;
        titleBar = null;
        shouchong_accounts_list = null;
        xuchong_accounts_list = null;
        layout_shouchong_account = null;
        layout_xuchong_account = null;
        confirm = null;
        no_data_layout = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Binding happens only after super.onViewCreated, through the onViewChanged callback
        // registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        titleBar = (McTitleBarExt)hasviews.internalFindViewById(R.id.titleBar);
        shouchong_accounts_list = (ListView)hasviews.internalFindViewById(R.id.shouchong_accounts_list);
        xuchong_accounts_list = (ListView)hasviews.internalFindViewById(R.id.xuchong_accounts_list);
        layout_shouchong_account = (LinearLayout)hasviews.internalFindViewById(R.id.layout_shouchong_account);
        layout_xuchong_account = (LinearLayout)hasviews.internalFindViewById(R.id.layout_xuchong_account);
        confirm = (TextView)hasviews.internalFindViewById(R.id.confirm);
        no_data_layout = (LinearLayout)hasviews.internalFindViewById(R.id.no_data_layout);
        // The handler is set only if the layout has a confirm view, so a missing id leaves confirm
        // null without failing here.
        if(confirm != null)
            confirm.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    confirm();
                }

            });
        // initView is called after every field and the confirm handler are set up.
        initView();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // The containsKey check means a missing key leaves gameId unchanged; builder().gameId(9)
        // would make it 9.
        if(bundle != null && bundle.containsKey("gameId"))
            gameId = bundle.getInt("gameId");
    }

    public static final String GAME_ID_ARG = "gameId";

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, XuChongSelectAccountFragment>
    {

        public XuChongSelectAccountFragment build()
        {
            com.quararex.mhh.business.detail.XuChongSelectAccountFragment_ xuchongselectaccountfragment_ = new com.quararex.mhh.business.detail.XuChongSelectAccountFragment_();
            xuchongselectaccountfragment_.setArguments(args);
            return xuchongselectaccountfragment_;
        }

        public FragmentBuilder_ gameId(int i)
        {
            // The value goes under GAME_ID_ARG, the same key that injectFragmentArguments_ looks
            // up, so renaming one without the other would silently drop the argument.
            args.putInt(com.quararex.mhh.business.detail.XuChongSelectAccountFragment_.GAME_ID_ARG, i);
            return this;
        }

    }

}
