/*
 * Adds view binding, click wiring and argument injection to the DetailFragmentXuChong screen
 * through the AndroidAnnotations notifier mechanism. onCreate registers this object with its own
 * notifier and copies three optional arguments into inherited fields before the superclass
 * onCreate runs. After the view exists, onViewCreated fires the notifier; onViewChanged then finds
 * eight child views, attaches click handlers to the minus and plus controls, and finally calls
 * initView. onDestroyView clears the bound view fields, and the nested builder produces a new
 * instance with its argument bundle.
 */
package com.quararex.mhh.business.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.PayDetailBottomBarView;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewPay;
import com.quararex.mhh.business.home.MyGridView;
import com.quararex.mhh.model.ShouChongAccountsInfo;
import com.quararex.mhh.model.XuChongDetailInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailFragmentXuChong_
        extends DetailFragmentXuChong
        implements HasViews, OnViewChangedListener
{

    public final static String SHOU_CHONG_ACCOUNTS_INFO_ARG = "shouChongAccountsInfo";
    public final static String GAME_ID_ARG = "gameId";
    public final static String XU_CHONG_DETAIL_INFO_ARG = "xuChongDetailInfo";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailFragmentXuChong_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the span of init_ and super.onCreate, so
        // registerOnViewChangedListener in init_ targets this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected first so gameId, shouChongAccountsInfo and xuChongDetailInfo are
        // already set when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, so any field bound then would simply be null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fallback layout is inflated only if the superclass built no view; the same object is
        // returned and later searched by internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_xu_chong_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView; the two click controls have no fields because their
        // listeners live on the views themselves.
        contentView_ = null;
        sellerView = null;
        bottomBar = null;
        titleBar = null;
        bodyView = null;
        grid_xuchong_money = null;
        discount = null;
        etTag = null;
        tvShouChongAccount = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the superclass call means onViewChanged binds fields and runs initView
        // once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DetailFragmentXuChong_.FragmentBuilder_ builder() {
        return new DetailFragmentXuChong_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sellerView = ((DetailSellerViewPay) hasViews.internalFindViewById(R.id.sellerView));
        bottomBar = ((PayDetailBottomBarView) hasViews.internalFindViewById(R.id.bottomBar));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        bodyView = ((LinearLayout) hasViews.internalFindViewById(R.id.bodyView));
        grid_xuchong_money = ((MyGridView) hasViews.internalFindViewById(R.id.grid_xuchong_money));
        discount = ((TextView) hasViews.internalFindViewById(R.id.discount));
        etTag = ((EditText) hasViews.internalFindViewById(R.id.etTag));
        tvShouChongAccount = ((TextView) hasViews.internalFindViewById(R.id.tvShouChongAccount));
        // The minus and plus controls are looked up as plain views and are not kept in fields;
        // each gets a listener only if its id exists in the layout.
        View view_view = hasViews.internalFindViewById(R.id.tvMinusNum);
        View view_view_0 = hasViews.internalFindViewById(R.id.tvPlusNum);
        if (view_view!= null) {
            view_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailFragmentXuChong_.this.minusNum();
                }

            }
            );
        }
        if (view_view_0!= null) {
            view_view_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailFragmentXuChong_.this.plusNum();
                }

            }
            );
        }
        // initView runs last, after all fields are bound and both click listeners are attached, so
        // it can rely on them being set when present in the layout.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Each key is read only if present; the two objects come back through Java
            // serialization from the bundle.
            if (args.containsKey(SHOU_CHONG_ACCOUNTS_INFO_ARG)) {
                shouChongAccountsInfo = ((ShouChongAccountsInfo) args.getSerializable(SHOU_CHONG_ACCOUNTS_INFO_ARG));
            }
            if (args.containsKey(GAME_ID_ARG)) {
                gameId = args.getInt(GAME_ID_ARG);
            }
            if (args.containsKey(XU_CHONG_DETAIL_INFO_ARG)) {
                xuChongDetailInfo = ((XuChongDetailInfo) args.getSerializable(XU_CHONG_DETAIL_INFO_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DetailFragmentXuChong >
    {


        @Override
        public DetailFragmentXuChong build() {
            DetailFragmentXuChong_ fragment_ = new DetailFragmentXuChong_();
            // Every builder setter writes into the same bundle, so
            // builder().gameId(3).xuChongDetailInfo(d).build() yields an instance whose onCreate
            // sets gameId to 3 and xuChongDetailInfo to d.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ shouChongAccountsInfo(ShouChongAccountsInfo _shouChongAccountsInfo) {
            args.putSerializable(SHOU_CHONG_ACCOUNTS_INFO_ARG, _shouChongAccountsInfo);
            return this;
        }

        public FragmentBuilder_ gameId(int _gameId) {
            args.putInt(GAME_ID_ARG, _gameId);
            return this;
        }

        public FragmentBuilder_ xuChongDetailInfo(XuChongDetailInfo _xuChongDetailInfo) {
            args.putSerializable(XU_CHONG_DETAIL_INFO_ARG, _xuChongDetailInfo);
            return this;
        }
    }

}
