/*
 * Shows the detail page for a DianQuan item: initModules creates the summary, seller and
 * bottom-bar views with an empty title, and refreshDetail fetches the item by game_id and book_id.
 * bindModules then stores the item, chooses the visible sections, picks the title and binds the
 * views. The seller view gets gotoCreditCallback, which first requests the seller's goods count
 * and only then opens the credit page.
 */
package com.quararex.mhh.business.detail.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DqEvaluateListFragment;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewDianQuan;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewDianQuan;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewDianQuan;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.service.ServiceApi;

public class DetailFragmentDianQuan extends BaseDetailFragment<DianQuan> {

	private boolean isMe = false;
	DefaultSampleCallback gotoCreditCallback = new DefaultSampleCallback() {
		
		@Override
		public void onSuccess() {
			// The count response itself is not read, and the credit page opens only from this
			// request's onSuccess; its tag joins requestTags like the detail request's.
			String requestTag = ServiceApi.getAllGoodsCount(item.b_uid,new MhhReqCallback<AllGoodsResponse>(getActivity()){
				@Override
				protected void onSuccess(AllGoodsResponse data) {
					if(item.seller_credit_info!=null){
						// Requires item.b_uid to be non-null, since equals is called on it.
						isMe = Session.UserInfo != null && item.b_uid.equals(Session.UserInfo.b_uid);
					}
					CreditActivity.doCreditWithOnshellWithUid(getActivity(), item.b_uid,item.mid,Constants.
							getInnerGoodType(item.goods_type), item.seller_credit_info,item.game_id,isMe);
				}
			});
			requestTags.add(requestTag);
		}
		
		@Override
		public void onFailed() {
			// Without seller_credit_info, a failure opens nothing.
			if(item.seller_credit_info!=null){
				CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), item.b_uid, item.seller_credit_info);
			}
		}
	};


	@Override
	void initTitleBarStyle() {
		titleBar.setStyle(R.style.mcTitleBarExtStyleLight_TopTitle1_GoodDetailTop);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		lp.addRule(RelativeLayout.BELOW,titleBar.getId());
		scrollView.setLayoutParams(lp);
	}

	@Override
	void initModules() {
		viewSummary = new DetailSummaryViewDianQuan(getActivity(),
				viewSummaryContainer,getFragmentManager());
		viewSeller = new DetailSellerViewDianQuan(getActivity(), viewSellerContainer);
		viewBottomBar = new DetailBottomBarViewDianQuan(getActivity(), viewBottomBarContainer);
		// Left empty here, because bindModules sets the real title from the loaded item.
		titleBar.setTitle("");
	}

	@Override
	void refreshDetail() {
		String requestTag = ServiceApi.getDianQuanDetail(game_id,book_id,
				new MhhReqCallback<DianQuan>(this) {

				@Override
				protected void onSuccess(DianQuan item) {
					bindModules(item);
			}});
		requestTags.add(requestTag);
	}
	
	
    @Override
    void bindModules(final DianQuan gd) {
    	viewImages.setVisibility(View.GONE);
		viewTimelimit.setVisibility(View.GONE);
		viewSummaryContainer.setVisibility(View.VISIBLE);
		// No body view is built for this type, so its container is hidden and the remark view
		// takes the place of comments.
		viewBodyContainer.setVisibility(View.GONE);
		viewRemark.setVisibility(View.VISIBLE);
		viewComment.setVisibility(View.GONE);
		viewSellerContainer.setVisibility(View.VISIBLE);
		viewBottomBarContainer.setVisibility(View.VISIBLE);
		
		this.item=gd;
		// currency_id 256 or 58 gets a fixed title and skips the lookup. Otherwise the game-type
		// lookup runs on goods_type and b_game_id: a null result gives the fallback title, and a
		// match gives its name plus the detail suffix.
		if (gd.currency_id == 256 || gd.currency_id == 58) {
			titleBar.setTitle("专用元宝详情");
		}else if(GameResponse.getGameTypeCondition(Constants.getInnerGoodType(gd.goods_type),gd.b_game_id)==null){
			titleBar.setTitle("点券详情");
		}else{
			titleBar.setTitle(GameResponse.getGameTypeCondition(Constants
					.getInnerGoodType(gd.goods_type), gd.b_game_id).name + "详情");
		}
		
		viewSummary.bind(gd, (BaseActivity) getActivity(), new DefaultSampleCallback());
		viewRemark.bind(gd, new DefaultSampleCallback());
		// Tapping the remark opens the evaluation list for this seller and book with gd's
		// eval_stats; gd is final so the listener can capture it.
		viewRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DqEvaluateListFragment.goAlone(getActivity(),gd.b_uid,gd.book_id,gd.eval_stats);
			}
		});
		viewSeller.bind(gd, (BaseActivity) getActivity(), gotoCreditCallback);
		viewBottomBar.bind(gd, (BaseActivity) getActivity(), refreshDetailCallback);
    }
}
