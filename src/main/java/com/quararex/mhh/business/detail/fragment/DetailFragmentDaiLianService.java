/*
 * Shows the detail page for a DaiLian item: initModules builds the summary, body, seller and
 * bottom-bar views, and refreshDetail fetches the item and passes it to bindModules. bindModules
 * stores the item in item, sets which sections are visible and binds each view. gotoCreditCallback
 * is handed to the seller view and reads that stored item when it is called.
 */
package com.quararex.mhh.business.detail.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Objects;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.body.DetailBodyViewDaiLian;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewDaiLian;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewDaiLian;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewDaiLian;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.service.ServiceApi;

public class DetailFragmentDaiLianService extends BaseDetailFragment<DaiLian> {

	/**
	 * Hides any inherited field of this name, and this class's methods use this one.
	 */
	DetailBottomBarViewDaiLian viewBottomBar;
	/**
	 * Recomputed only when credit_info is non-null, so otherwise it keeps its previous value.
	 */
	private boolean isMe = false;
	DefaultSampleCallback gotoCreditCallback = new DefaultSampleCallback() {
		
		@Override
		public void onSuccess() {
			if(item.credit_info!=null){
				// Objects.equals avoids an exception on a null b_uid, and a missing UserInfo
				// yields false.
				isMe = Session.UserInfo != null && Objects.equals(item.b_uid, Session.UserInfo.b_uid);
			}
			CreditActivity.doCreditWithOnshellWithUid(getActivity(), item.b_uid,item.sdid,Constants.
					getInnerGoodType(item.goods_type), item.credit_info,item.game_id,isMe);
		}
		
		@Override
		public void onFailed() {
			// Without credit_info, a failure opens no page.
			if(item.credit_info!=null){
				CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), item.b_uid, item.credit_info);
			}
		}
	};

	@Override
	void initTitleBarStyle() {
		titleBar.setStyle(R.style.mcTitleBarExtStyleLight_TopTitle1_GoodDetailTop);
		// The cast requires RelativeLayout params, and the BELOW rule places the scroll view under
		// the title bar.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		lp.addRule(RelativeLayout.BELOW,titleBar.getId());
		scrollView.setLayoutParams(lp);
	}

	@Override
	void initModules() {
		viewSummary = new DetailSummaryViewDaiLian(getActivity(),
				viewSummaryContainer,getFragmentManager());
		viewBody = new DetailBodyViewDaiLian(getActivity(), viewBodyContainer);	
		viewSeller = new DetailSellerViewDaiLian(getActivity(),
				viewSellerContainer);
		viewBottomBar = new DetailBottomBarViewDaiLian(getActivity(),
				viewBottomBarContainer, from,mCallback);
		titleBar.setTitle("商品详情");
	}

	@Override
	void refreshDetail() {
		// The tag joins requestTags with the fragment's other requests, and on success the page is
		// rebound and scrolled back to the top.
		String requestTag = ServiceApi.getGoodDetailDaiLianService(book_id, recommendPosition, rcmdPolicy,
				new MhhReqCallback<DaiLian>(this) {
				@Override
				protected void onSuccess(DaiLian data) {
					bindModules(data);
					scrollView.scrollTo(0, 0);
			}});
		requestTags.add(requestTag);
	}
	
    @Override
    void bindModules(DaiLian gd) {
    	viewImages.setVisibility(View.GONE);
		viewSummaryContainer.setVisibility(View.VISIBLE);
		viewBodyContainer.setVisibility(View.VISIBLE);
		viewRemark.setVisibility(View.GONE);
		viewComment.setVisibility(View.VISIBLE);
		viewSellerContainer.setVisibility(View.VISIBLE);
		viewBottomBarContainer.setVisibility(View.VISIBLE);
		
		// Set before binding because gotoCreditCallback reads item when the seller view invokes
		// it.
		this.item=gd;	
		viewSummary.bind(gd, (BaseActivity) getActivity(), new DefaultSampleCallback());	
		viewBody.bind(gd, (BaseActivity) getActivity(), new DefaultSampleCallback());
		viewComment.bind(gd, (BaseActivity) getActivity(), refreshDetailCallback);		
		viewSeller.bind(gd, (BaseActivity) getActivity(),gotoCreditCallback);
		viewBottomBar.bind(gd, (BaseActivity) getActivity(), refreshDetailCallback);
		initRecommendGridView();
    }
}
