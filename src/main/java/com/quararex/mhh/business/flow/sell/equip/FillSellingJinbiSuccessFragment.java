/*
 * Shows the result screen after a jinbi item has been submitted for sale. It loads the item's
 * detail by bookid and fills the warning, state and hint texts and the item view. It offers
 * buttons to go home, to open the item's detail, or, only when isOnshelf is true, to continue to
 * the next sale step. The loaded detail is kept in jinbi, which both click handlers read, so they
 * do nothing until the request succeeds.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJinBi;
import com.quararex.mhh.business.flow.common.manager.sell.ZbSellManager;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sell_jinbi_success)
public class FillSellingJinbiSuccessFragment extends BaseFragment {

    /**
     * Item id sent to getGoodDetailJinBi; it arrives through the arguments bundle that go() fills.
     */
    @FragmentArg
    String bookid;

    /**
     * Decides whether next_btn is shown; it stays false when the key is absent from the arguments.
     */
    @FragmentArg
    boolean isOnshelf;

    @FragmentArg
    TypeCondition type_condition;

    /**
     * Not read here except to be handed on unchanged to the next sale step in next_btn().
     */
    @FragmentArg
    UserAccountInfo accountInfo;

    @ViewById
    WarningBar warningBar;

    @ViewById
    TextView home_btn;

    @ViewById
    TextView next_btn;

    @ViewById
    TextView description;

    @ViewById
    McTitleBarExt title;

    @ViewById
    TextView state;

    @ViewById
    ItemViewSimpleJinBi jinbiView;

    @ViewById
    AdBar adBar;

    /**
     * Null until the detail request succeeds; each click handler that uses it checks for null
     * first.
     */
    JinBi jinbi;

    @AfterViews
    void initViews() {
        title.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
        // GONE rather than INVISIBLE, so the layout does not reserve space for the button when the
        // item is not on the shelf.
        next_btn.setVisibility(isOnshelf ? View.VISIBLE : View.GONE);

        ServiceApi.getGoodDetailJinBi(bookid, null, null,
            new MhhReqCallback<JinBi>() {
                @Override
                protected void onSuccess(JinBi jinBi) {
                    jinbi = jinBi;
                    // The warning text comes from a ZbSellManager built around the freshly loaded
                    // detail, not straight from a JinBi field.
                    ZbSellManager sellManager = new ZbSellManager(getActivity(), jinBi);
                    warningBar.setText(sellManager.getWarningText());
                    state.setText(jinbi.state_desc);
                    description.setText(jinbi.state_hint);
                    jinbiView.bind(jinBi, (BaseActivity) getActivity(), null);
                }
            });
    }

    /**
     * Only the class and the arguments bundle of the built fragment reach
     * GenericFragmentActivity.start; the built instance itself is not passed on.
     */
    public static void go(Activity act, String bookid, UserAccountInfo accountInfo, boolean isOnshelf, TypeCondition type_condition) {
        FillSellingJinbiSuccessFragment fragment = FillSellingJinbiSuccessFragment_.builder()
            .bookid(bookid)
            .accountInfo(accountInfo)
            .isOnshelf(isOnshelf)
            .type_condition(type_condition)
            .build();
        GenericFragmentActivity.start(act, FillSellingJinbiSuccessFragment_.class, fragment.getArguments());
    }

    @Click
    void home_btn() {
        // Opens the home screen first, then finishes the hosting activity so this result page is
        // closed rather than left behind it.
        HomeActivity.goHome(getActivity());
        getActivity().finish();
    }

    /**
     * Uses the ids from the loaded detail rather than the bookid argument to open the detail page.
     */
    @Click
    void jinbiView() {
        if (jinbi != null)
            WeexServiceApi.goJinBiDetail(getActivity(), jinbi.game_id, jinbi.book_id, jinbi.goods_type);
    }

    @Click
    void next_btn() {
        // the detail may not have loaded yet
        if (jinbi != null)
            SMSkip.goZhuangBeiSell(jinbi.game_id, jinbi.game_name, accountInfo, getActivity(), type_condition, "");
    }
}
