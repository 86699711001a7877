/*
 * Shows the detail page for a DaiLian listing. It uses a light, non-floating title bar with the
 * scroll content placed below it. refreshDetail fetches the item and bindModules binds summary,
 * body, comment, seller and a bottom bar kept in this class's own viewBottomBar field. The image
 * gallery is hidden, and the bottom bar is always shown, with no order-history check.
 */
package com.quararex.mhh.business.detail.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.body.DetailBodyViewDaiLian;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewDaiLianNew;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewDaiLian;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewDaiLian;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.service.ServiceApi;

public class DetailFragmentDaiLian extends BaseDetailFragment<DaiLian>{
    
    /**
     * Used instead of the inherited viewBottomBarNew because this bottom bar is built with from
     * and mCallback.
     */
    DetailBottomBarViewDaiLianNew viewBottomBar;
    
    /**
     * Set only in gotoCreditCallback when credit_info and a logged-in user are present; otherwise
     * it keeps its previous value.
     */
    private boolean isMe = false;
    
    /**
     * Success opens the credit screen with shelf data and the isMe flag; failure opens the
     * shelf-less screen only when credit_info is non-null.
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
    public void onDestroyView() {
    	super.onDestroyView(); 
    }
    

    
    @Override
    void initTitleBarStyle() {
        titleBar.setStyle(R.style.mcTitleBarExtStyleLight_TopTitle1_GoodDetailTop);
        // The cast requires the scroll view's parent to be a RelativeLayout. Adding BELOW anchors
        // the content under the title bar instead of behind it, and setLayoutParams applies the
        // changed rule.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)this.scrollView.getLayoutParams();
        rlp.addRule(RelativeLayout.BELOW, titleBar.getId());
        this.scrollView.setLayoutParams(rlp);
    }

    @Override
    void initModules() {
    	viewSummary = new DetailSummaryViewDaiLian(getActivity(), viewSummaryContainer , getFragmentManager());
        viewBody = new DetailBodyViewDaiLian(getActivity(), viewBodyContainer);
        viewSeller = new DetailSellerViewDaiLian(getActivity(), viewSellerContainer);
        // from and mCallback are passed at construction, so they must already be set when
        // initModules runs.
        viewBottomBar = new DetailBottomBarViewDaiLianNew(getActivity(), viewBottomBarContainer, from, mCallback);
        
        titleBar.setTitle("商品详情");
    }

    @Override
    void refreshDetail() {
    	String res = ServiceApi.getGoodDetailDaiLian(book_id, recommendPosition, rcmdPolicy,
    			new MhhReqCallback<DaiLian>(this) {
    		@Override
    		protected void onSuccess(DaiLian result) 
    		{
    			bindModules(result);
    			scrollView.scrollTo(0, 0);
    		}

    	});
        requestTags.add(res);
        
    }

    @Override
    void bindModules(DaiLian goods) {
        // This listing type has no picture gallery, so the images section is hidden and never
        // bound.
        viewImages.setVisibility(View.GONE);
        viewSummaryContainer.setVisibility(View.VISIBLE);
        viewBodyContainer.setVisibility(View.VISIBLE);
        viewRemark.setVisibility(View.GONE);
        viewComment.setVisibility(View.VISIBLE);
        viewSellerContainer.setVisibility(View.VISIBLE);
        // Shown regardless of order_id, unlike the account and common pages.
        viewBottomBarContainer.setVisibility(View.VISIBLE);

        
        // Assigned before binding because gotoCreditCallback and the sub-views read item.
        item = goods;
        viewSummary.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        viewBody.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        viewComment.bind(item, (BaseActivity) getActivity(), refreshDetailCallback);
        // Only the seller view gets gotoCreditCallback; comment and bottom bar get
        // refreshDetailCallback.
        viewSeller.bind(item, (BaseActivity) getActivity(), gotoCreditCallback);
        viewBottomBar.bind(item, (BaseActivity) getActivity(), refreshDetailCallback);
        initRecommendGridView();
        
    }
    

}
