/*
 * Shows the detail page for a JiShou account item, including its pictures. refreshDetail fetches
 * the item, binds every section and scrolls to the top. It then makes a second request for typed
 * image groups and merges the seller's own image_list into them before feeding the image view.
 * bindModules stores the item and binds the views, and for state 6 it shows a blocking dialog that
 * closes the activity.
 */
package com.quararex.mhh.business.detail.fragment;

import android.view.View;

import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.body.DetailBodyViewJiShou;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewJiShouNew;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewJiShou;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewJiShou;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.ImagesListForType;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.NewItemPic;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DetailFragmentJiShou extends BaseDetailFragment<JishouAccounts> {

	private boolean isMe = false;
	/**
	 * Same credit flow as the other detail types: the onshell credit page on success, and the
	 * plain page on failure only when credit_info exists.
	 */
	DefaultSampleCallback gotoCreditCallback = new DefaultSampleCallback() {
		
		@Override
		public void onSuccess() {
			if(item.credit_info!=null){
				isMe = Session.UserInfo != null && item.b_uid.equals(Session.UserInfo.b_uid);
			}
			CreditActivity.doCreditWithOnshellWithUid(getActivity(), item.b_uid,item.sdid,Constants.
					getInnerGoodType(item.goods_type), item.credit_info,item.game_id,isMe);
		}
		
		@Override
		public void onFailed() {
			if(item.credit_info!=null){
				CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), item.b_uid, item.credit_info);
			}
		}
	};
	
    @Override
	void initTitleBarStyle() {
		// Floating dark style; unlike the other detail types, no BELOW rule is added, so the
		// scroll view keeps its own layout position relative to the title bar.
		titleBar.setStyle(R.style.mcTitleBarExtStyleDark_TopBlack_GoodDetailFloat);
	}

	@Override
	void initModules() {
		viewSummary = new DetailSummaryViewJiShou(getActivity(),
				viewSummaryContainer,getFragmentManager());
		viewBody = new DetailBodyViewJiShou(getActivity(), viewBodyContainer);	
		viewSeller = new DetailSellerViewJiShou(getActivity(),
				viewSellerContainer);
		viewBottomBarNew = new DetailBottomBarViewJiShouNew(getActivity(), viewBottomBarContainer);
		titleBar.setStyle(R.style.mcTitleBarExtStyleDark_TopBlack_GoodDetailFloat);
	}

	@Override
	void refreshDetail() {
		String requestTag = ServiceApi.getGoodDetailJishou(book_id, recommendPosition, rcmdPolicy,
				new MhhReqCallback<JishouAccounts>(this) {

				@Override
				protected void onSuccess(final JishouAccounts item) {
					// Captured before binding so that both image paths below can fall back to, or
					// include, the seller's pictures.
					final List userPicList = item.image_list;
					bindModules(item);
					scrollView.scrollTo(0, 0);
					// Runs after bindModules, so the image view is already visible and tagged with
					// book_id by the time the groups arrive.
					ServiceApi.getImagesForType(game_id, 2, book_id, new MhhReqCallback<ImagesListForType>(getActivity()) {
						@Override
						protected void onSuccess(ImagesListForType data) {
							// With no response or no images_list, only the seller's list is bound,
							// through bind rather than bindForType.
							if(data==null){
								viewImages.bind(userPicList, getActivity());
								return;
							}
							List<NewItemPic> picList = new ArrayList<NewItemPic>();
							if(data.images_list==null){
								viewImages.bind(userPicList, getActivity());
								return;
							}
							picList.addAll(data.images_list);
							// seller's own pictures go last as an extra group
							NewItemPic pic = new NewItemPic();
							pic.imageList = userPicList;
							// The seller group's sequence is one more than the server group count.
							// With three server groups it gets 4, so after the ascending sort it
							// follows every group whose sequence is below 4.
							pic.sequence = picList.size()+1;
							pic.text = "卖家上传";
							picList.add(pic);		
							Collections.sort(picList,new Comparator<NewItemPic>() {

								@Override
								public int compare(NewItemPic lhs, NewItemPic rhs) {
									return (lhs.sequence - rhs.sequence);
								}
							});
							viewImages.bindForType(picList, getActivity());
						}
					});
			}});
		requestTags.add(requestTag);
	}
	
	
    @Override
    void bindModules(JishouAccounts gd) {
    	viewImages.setVisibility(View.VISIBLE);
		viewTimelimit.setVisibility(View.GONE);
		viewSummaryContainer.setVisibility(View.VISIBLE);
		viewBodyContainer.setVisibility(View.VISIBLE);
		viewRemark.setVisibility(View.GONE);
		viewComment.setVisibility(View.VISIBLE);
		viewSellerContainer.setVisibility(View.VISIBLE);
		viewBottomBarContainer.setVisibility(View.VISIBLE);
		this.item=gd;
		viewImages.setTag(item.book_id);
		viewSummary.bind(gd, (BaseActivity) getActivity(), new DefaultSampleCallback());
		viewBody.bind(gd, (BaseActivity) getActivity(), new DefaultSampleCallback());
		viewComment.bind(gd, (BaseActivity) getActivity(), refreshDetailCallback);
		viewSeller.bind(gd, (BaseActivity) getActivity(),gotoCreditCallback);
		viewBottomBarNew.bind(gd, (BaseActivity) getActivity(), refreshDetailCallback);
		
		initRecommendGridView();
		// State 6 brings up a dialog that cannot be cancelled, does not dismiss itself and ignores
		// back. Its confirm button finishes the activity, so that button is the only way out.
		if(gd.state==6){
			OptionDialog.build(getActivity(),R.layout.dialog_check_layout).onClickListener(R.id.dialog_confirm_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().finish();
						}
					}).autoDismiss(false).cancelable(false).disableBackKey(true).show();
		}
    }
}
