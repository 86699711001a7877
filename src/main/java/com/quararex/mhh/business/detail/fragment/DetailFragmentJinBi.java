/*
 * Shows the detail page for a JinBi item: initModules builds the summary, seller and newer
 * bottom-bar views, and refreshDetail fetches the item and rebinds. bindModules stores the item
 * and binds each view, with no body section. The seller view receives gotoCreditCallback, which
 * reads the stored item to open the credit page.
 */
package com.quararex.mhh.business.detail.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewJinBiNew;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewJinBi;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewJinBi;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.service.ServiceApi;

public class DetailFragmentJinBi extends BaseDetailFragment<JinBi> {

	private boolean isMe = false;
	/**
	 * Same flow as the other detail types, except that the onshell credit call also passes
	 * trade_mode.
	 */
	DefaultSampleCallback gotoCreditCallback = new DefaultSampleCallback() {
		
		@Override
		public void onSuccess() {
			if(item.credit_info!=null){
				// TextUtils.equals returns true for two nulls, so a null b_uid matches a null user
				// b_uid.
				isMe = Session.UserInfo != null && TextUtils.equals(item.b_uid, Session.UserInfo.b_uid);
			}
			CreditActivity.doCreditWithOnshellWithUid(getActivity(), 
					item.b_uid,item.sdid,Constants.
					getInnerGoodType(item.goods_type), item.credit_info,item.game_id,isMe,item.trade_mode);
		}
		
		@Override
		public void onFailed() {
			// Without credit_info, a failure does nothing.
			if(item.credit_info!=null){
				CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), item.b_uid, item.credit_info);
			}
		}
	};

	@Override
	void initTitleBarStyle() {
		titleBar.setStyle(R.style.mcTitleBarExtStyleLight_TopTitle1_GoodDetailTop);
		// Assumes RelativeLayout params, and the BELOW rule places the scroll view under the title
		// bar.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		lp.addRule(RelativeLayout.BELOW,titleBar.getId());
		scrollView.setLayoutParams(lp);
	}

	@Override
	void initModules() {
		viewSummary = new DetailSummaryViewJinBi(getActivity(),
				viewSummaryContainer,getFragmentManager());
		viewSeller = new DetailSellerViewJinBi(getActivity(),
				viewSellerContainer);
		viewBottomBarNew = new DetailBottomBarViewJinBiNew(getActivity(), viewBottomBarContainer);
		titleBar.setTitle("商品详情");
	}

	@Override
	void refreshDetail() {
		String requestTag = ServiceApi.getGoodDetailJinBi(book_id, recommendPosition, rcmdPolicy,
				new MhhReqCallback<JinBi>(this) {

				@Override
				protected void onSuccess(JinBi item) {
					bindModules(item);
					// Reset to the top so that a refreshed page does not keep the old scroll
					// offset.
					scrollView.scrollTo(0, 0);
			}});
		requestTags.add(requestTag);
	}
	
	
    @Override
    void bindModules(JinBi jb) {
    	viewImages.setVisibility(View.GONE);
		viewSummaryContainer.setVisibility(View.VISIBLE);
		// No body view is created for this type, so its container stays hidden.
		viewBodyContainer.setVisibility(View.GONE);
		viewRemark.setVisibility(View.GONE);
		viewComment.setVisibility(View.VISIBLE);
		viewSellerContainer.setVisibility(View.VISIBLE);
		viewBottomBarContainer.setVisibility(View.VISIBLE);
		
		// Stored before binding because gotoCreditCallback reads this field when the seller view
		// calls it.
		this.item=jb;
		
		viewSummary.bind(jb, (BaseActivity) getActivity(), new DefaultSampleCallback());
		
		viewComment.bind(jb, (BaseActivity) getActivity(), refreshDetailCallback);
		
		viewSeller.bind(jb, (BaseActivity) getActivity(), gotoCreditCallback);
		viewBottomBarNew.bind(jb, (BaseActivity) getActivity(), refreshDetailCallback);
		
		initRecommendGridView();
    }
}
