/*
 * Shows the detail page for general goods in one step. refreshDetail fetches the item with
 * getGoodDetailCommon and passes it straight to bindModules, with no template, ad or screenshot
 * requests. bindModules hides the time-limit and remark sections, binds the gallery directly from
 * image_list, and binds summary, body and bottom bar. The bottom bar is hidden for order-history
 * views.
 */
package com.quararex.mhh.business.detail.fragment;

import android.view.View;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.body.DetailBodyViewZhuangBei;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewCommon;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewZhuangBei;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.service.ServiceApi;

public class DetailFragmentCommon extends BaseDetailFragment<CommonGoods> {

	/**
	 * Set only inside gotoCreditCallback when credit_info and a logged-in user are both present;
	 * otherwise it keeps its earlier value.
	 */
	private boolean isMe = false;

	/**
	 * Unlike the account page, success opens the credit screen at once with no goods-count request
	 * first; failure opens it only when credit_info exists.
	 */
	DefaultSampleCallback gotoCreditCallback = new DefaultSampleCallback() {
		@Override
		public void onSuccess() {
			if (item.credit_info != null && Session.UserInfo != null) {
				isMe = Session.UserInfo != null && item.b_uid.equals(Session.UserInfo.b_uid);
			}
			CreditActivity.doCreditWithOnshellWithUid(getActivity(), item.b_uid,
					item.sdid, Constants.getInnerGoodType(item.goods_type),
					item.credit_info, item.game_id, isMe);

		};

		@Override
		public void onFailed() {
			if (item.credit_info != null) {
				CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), item.b_uid,
						item.credit_info);
			}
		}
	};

	@Override
	void initTitleBarStyle() {
		titleBar.setStyle(R.style.mcTitleBarExtStyleDark_TopBlack_GoodDetailFloat);
	}

	@Override
	void initModules() {
		viewSummary = new DetailSummaryViewZhuangBei(getActivity(), viewSummaryContainer, getFragmentManager());
		viewBody = new DetailBodyViewZhuangBei(getActivity(), viewBodyContainer);
		viewBottomBarNew = new DetailBottomBarViewCommon(getActivity(), viewBottomBarContainer);
		// Repeats the title bar style already applied in initTitleBarStyle.
		titleBar.setStyle(R.style.mcTitleBarExtStyleDark_TopBlack_GoodDetailFloat);
	}

	@Override
	void refreshDetail() {
		String res = ServiceApi.getGoodDetailCommon(book_id, recommendPosition, rcmdPolicy,
				new MhhReqCallback<CommonGoods>(this) {
					@Override
					protected void onSuccess(CommonGoods result) {
						bindModules(result);
						scrollView.scrollTo(0, 0);
					}
				});
		requestTags.add(res);

	}

	@Override
	void bindModules(CommonGoods goods) {
		viewImages.setVisibility(View.VISIBLE);
		viewTimelimit.setVisibility(View.GONE);
		viewSummaryContainer.setVisibility(View.VISIBLE);
		viewBodyContainer.setVisibility(View.VISIBLE);
		viewRemark.setVisibility(View.GONE);
		// A non-empty order_id means an order-history view, where the purchase bottom bar is
		// hidden.
		if (order_id != null && !StringUtil.isEmpty(order_id)) {// 如果是历史详情
			viewBottomBarContainer.setVisibility(View.GONE);
		} else {
			viewBottomBarContainer.setVisibility(View.VISIBLE);
		}

		// Stored before binding so gotoCreditCallback and the sub-views see the current goods.
		item = goods;
		viewImages.bind(item.image_list, getActivity());
		viewImages.setTag(item.book_id);
		viewSummary.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
		viewBody.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
		// The bottom bar gets refreshDetailCallback, while summary and body get fresh
		// DefaultSampleCallback instances.
		viewBottomBarNew.bind(item, (BaseActivity) getActivity(), refreshDetailCallback);

		initRecommendGridView();

	}

}
