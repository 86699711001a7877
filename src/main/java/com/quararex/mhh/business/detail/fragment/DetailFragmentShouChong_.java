/*
 * Adds view binding and argument injection to the DetailFragmentShouChong screen using the
 * AndroidAnnotations notifier mechanism. During onCreate the argument bundle is copied into the
 * inherited gameId and shouChongAccounts fields before the superclass code runs. onCreateView
 * supplies the layout when the superclass returns none, and onViewCreated then triggers
 * onViewChanged, which finds five child views by id and calls initView. onDestroyView drops those
 * view references, and they are looked up again the next time a view is created. The nested
 * builder collects the two arguments in a bundle and attaches it to a new instance.
 */
package com.quararex.mhh.business.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.PayDetailBottomBarView;
import com.quararex.mhh.business.detail.ShouChongDetailTopView;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewPay;
import com.quararex.mhh.model.ShouChongAccounts;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailFragmentShouChong_
        extends DetailFragmentShouChong
        implements HasViews, OnViewChangedListener
{

    public final static String SHOU_CHONG_ACCOUNTS_ARG = "shouChongAccounts";
    public final static String GAME_ID_ARG = "gameId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailFragmentShouChong_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // old one, so the registration inside init_ lands on onViewChangedNotifier_; putting the
        // old one back keeps later registrations elsewhere off this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shou_chong_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view, so every bound reference is cleared to avoid
        // holding the old hierarchy.
        contentView_ = null;
        topView = null;
        sellerView = null;
        bottomBar = null;
        titleBar = null;
        bodyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DetailFragmentShouChong_.FragmentBuilder_ builder() {
        return new DetailFragmentShouChong_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        topView = ((ShouChongDetailTopView) hasViews.internalFindViewById(R.id.topView));
        sellerView = ((DetailSellerViewPay) hasViews.internalFindViewById(R.id.sellerView));
        bottomBar = ((PayDetailBottomBarView) hasViews.internalFindViewById(R.id.bottomBar));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        bodyView = ((LinearLayout) hasViews.internalFindViewById(R.id.bodyView));
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves the field unchanged; a bundle holding only gameId 7 sets gameId
            // to 7 and leaves shouChongAccounts as it was.
            if (args.containsKey(GAME_ID_ARG)) {
                gameId = args.getInt(GAME_ID_ARG);
            }
            if (args.containsKey(SHOU_CHONG_ACCOUNTS_ARG)) {
                shouChongAccounts = ((ShouChongAccounts) args.getSerializable(SHOU_CHONG_ACCOUNTS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DetailFragmentShouChong >
    {


        @Override
        public DetailFragmentShouChong build() {
            DetailFragmentShouChong_ fragment_ = new DetailFragmentShouChong_();
            // Storing the values as fragment arguments lets the framework restore them when it
            // recreates the fragment, so injection in onCreate sees them again.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gameId(int _gameId) {
            args.putInt(GAME_ID_ARG, _gameId);
            return this;
        }

        public FragmentBuilder_ shouChongAccounts(ShouChongAccounts _shouChongAccounts) {
            args.putSerializable(SHOU_CHONG_ACCOUNTS_ARG, _shouChongAccounts);
            return this;
        }
    }

}
