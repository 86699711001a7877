/*
 * Hosts the ZhuangBei detail screen. initModules creates the summary, body, seller and bottom-bar
 * views in their containers. refreshDetail fetches the item and passes it to bindModules, which
 * sets section visibility, stores the item and binds every module. The seller module gets
 * gotoCreditCallback, which reads the stored item, so bindModules must run before that callback
 * fires.
 */
package com.quararex.mhh.business.detail.fragment;

import android.view.View;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.body.DetailBodyViewZhuangBei;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewZhuangBei;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewZhuangBei;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewZhuangBei;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

public class DetailFragmentZhuangBei extends BaseDetailFragment<ZhuangBei> {

    /**
     * 是否查看自己。默认不是查看自己
     */
    private boolean isMe = false;

    @Override
    void initTitleBarStyle() {
        // The same style is applied again at the end of initModules.
        titleBar.setStyle(R.style.mcTitleBarExtStyleDark_TopBlack_GoodDetailFloat);
    }

    @Override
    void initModules() {
        viewSummary = new DetailSummaryViewZhuangBei(getActivity(), viewSummaryContainer, getFragmentManager());
        viewBody = new DetailBodyViewZhuangBei(getActivity(), viewBodyContainer);
        viewSeller = new DetailSellerViewZhuangBei(getActivity(), viewSellerContainer);
        viewBottomBar = new DetailBottomBarViewZhuangBei(getActivity(), viewBottomBarContainer);

        titleBar.setStyle(R.style.mcTitleBarExtStyleDark_TopBlack_GoodDetailFloat);
    }

    @Override
    void refreshDetail() {
        // The request carries book_id plus the recommendation position and policy, and its tag is
        // recorded in requestTags.
        String reqTag = ServiceApi.getGoodDetailZhuangBei(book_id, recommendPosition, rcmdPolicy, new MhhReqCallback<ZhuangBei>(this) {
            @Override
            protected void onSuccess(ZhuangBei item) {
                bindModules(item);
                scrollView.scrollTo(0, 0);
            }
        });
        requestTags.add(reqTag);
    }

    @Override
    void bindModules(ZhuangBei item) {
        // Visibility is reset on every bind: timelimit and remark stay hidden for this item type,
        // and every other section is shown.
        viewImages.setVisibility(View.VISIBLE);
        viewTimelimit.setVisibility(View.GONE);
        viewSummaryContainer.setVisibility(View.VISIBLE);
        viewBodyContainer.setVisibility(View.VISIBLE);
        viewRemark.setVisibility(View.GONE);
        viewComment.setVisibility(View.VISIBLE);
        viewSellerContainer.setVisibility(View.VISIBLE);
        viewBottomBarContainer.setVisibility(View.VISIBLE);

        // The item is stored before the modules bind, so gotoCreditCallback reads the current
        // item.
        this.item = item;

        viewImages.bind(item.image_list, getActivity());
        viewImages.setTag(item.book_id);
        // Summary and body each get a new DefaultSampleCallback. Comments and the bottom bar share
        // refreshDetailCallback.
        viewSummary.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        viewBody.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        viewComment.bind(item, (BaseActivity) getActivity(), refreshDetailCallback);
        viewSeller.bind(item, (BaseActivity) getActivity(), gotoCreditCallback);
        viewBottomBar.bind(item, (BaseActivity) getActivity(), refreshDetailCallback);

        initRecommendGridView();
    }

    DefaultSampleCallback gotoCreditCallback = new DefaultSampleCallback() {
        @Override
        public void onSuccess() {
            // isMe is recomputed only when credit_info exists; otherwise it keeps its last value,
            // false until first set. The comparison calls equals on item.b_uid, so b_uid must be
            // non-null.
            if (item.credit_info != null) {
                isMe = Session.UserInfo != null && item.b_uid.equals(Session.UserInfo.b_uid);
            }
            CreditActivity.doCreditWithOnshellWithUid(getActivity(), item.b_uid, item.sdid, Constants.getInnerGoodType(item.goods_type), item.credit_info, item.game_id, isMe);
        }

        @Override
        public void onFailed() {
            // Without credit_info the failure path opens nothing.
            if (item.credit_info != null) {

                CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), item.b_uid, item.credit_info);
            }
        }
    };


}
