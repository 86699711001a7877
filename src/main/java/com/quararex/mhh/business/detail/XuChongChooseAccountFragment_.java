/*
 * Extends XuChongChooseAccountFragment to restore its gameId argument, fall back to the
 * fragment_xu_chong_choose_account layout, and bind its account-entry views. onCreate registers
 * the fragment on its own notifier and reads gameId before the superclass runs. onViewCreated
 * fires that notifier, and onViewChanged binds seven fields, attaches click handlers to the
 * ivShouChongAccount view and the queryMatchedShouChongAccount text, and then calls initView.
 * onDestroyView nulls those seven fields, and the nested builder stores gameId in the arguments.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XuChongChooseAccountFragment_ extends XuChongChooseAccountFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public XuChongChooseAccountFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Swapping in this fragment's notifier makes the registration inside init_ target it. The
        // previous notifier is restored after super.onCreate returns.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // gameId is set before super.onCreate runs, so the superclass can use it there.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        T t;
        // Null whenever no content view is held, which the null checks in onViewChanged account
        // for.
        if(contentView_ == null)
            t = null;
        else
            t = (T)contentView_.findViewById(i);
        return t;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The layout is inflated only when the superclass supplied no view, and it is left
        // unattached for the fragment manager to add.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_xu_chong_choose_account, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Only the seven fields are cleared. The ivShouChongAccount view is held only as a local
        // in onViewChanged, so its listener is released together with the hierarchy.
        contentView_ = null;
        titleBar = null;
        warningBar = null;
        etShouChongAccount = null;
        queryMatchedShouChongAccount = null;
        layout_query_fail = null;
        shouchong_accounts_list = null;
        layout_shouchong_accounts = null;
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
        warningBar = (WarningBar)hasviews.internalFindViewById(R.id.warningBar);
        etShouChongAccount = (EditText)hasviews.internalFindViewById(R.id.etShouChongAccount);
        queryMatchedShouChongAccount = (TextView)hasviews.internalFindViewById(R.id.queryMatchedShouChongAccount);
        layout_query_fail = (LinearLayout)hasviews.internalFindViewById(R.id.layout_query_fail);
        shouchong_accounts_list = (ListView)hasviews.internalFindViewById(R.id.shouchong_accounts_list);
        layout_shouchong_accounts = (ScrollView)hasviews.internalFindViewById(R.id.layout_shouchong_accounts);
        // Looked up only to attach a click handler; it has no field of its own.
        View view = (View)hasviews.internalFindViewById(R.id.ivShouChongAccount);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    selectShouChongAccount();
                }

            });
        // This view is both a bound field and a click target that calls the
        // queryMatchedShouChongAccount method of the same name.
        if(queryMatchedShouChongAccount != null)
            queryMatchedShouChongAccount.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    queryMatchedShouChongAccount();
                }

            });
        // initView runs last, so it sees the fields and listeners already in place.
        initView();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // For example, builder().gameId(3).build() sets gameId to 3. Without the key, gameId keeps
        // whatever value it already had.
        if(bundle != null && bundle.containsKey("gameId"))
            gameId = bundle.getInt("gameId");
    }

    public static final String GAME_ID_ARG = "gameId";

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, XuChongChooseAccountFragment>
    {

        public XuChongChooseAccountFragment build()
        {
            // The subclass is what gets created, so its lifecycle hooks bind the views even though
            // callers only see XuChongChooseAccountFragment.
            com.quararex.mhh.business.detail.XuChongChooseAccountFragment_ xuchongchooseaccountfragment_ = new com.quararex.mhh.business.detail.XuChongChooseAccountFragment_();
            xuchongchooseaccountfragment_.setArguments(args);
            return xuchongchooseaccountfragment_;
        }

        public FragmentBuilder_ gameId(int i)
        {
            args.putInt(com.quararex.mhh.business.detail.XuChongChooseAccountFragment_.GAME_ID_ARG, i);
            return this;
        }

    }

}
