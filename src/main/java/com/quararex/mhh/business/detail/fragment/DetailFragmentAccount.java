/*
 * Shows the detail page for an account listing and chains several requests before anything is
 * bound. refreshDetail fetches the listing. It uses the order variant when order_id is non-empty.
 * On success it calls initData and then asks for customer-service screenshots to build the image
 * gallery. initData loads the game's property template into the shared static
 * BaseDetailBodyView.HEADER_KEYS, fires an ad request, and only then calls bindModules, which sets
 * section visibility and binds each sub-view to item. The seller view is given gotoCreditCallback,
 * which opens CreditActivity with or without shelf data.
 */
package com.quararex.mhh.business.detail.fragment;

import android.view.View;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.body.BaseDetailBodyView;
import com.quararex.mhh.business.detail.body.DetailBodyViewAccount;
import com.quararex.mhh.business.detail.bottombar.DetailBottomBarViewAccountNew;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewAccount;
import com.quararex.mhh.business.detail.summary.DetailSummaryViewAccount;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.AdShareCfg;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GetAdInfo;
import com.quararex.mhh.model.NewItemPic;
import com.quararex.mhh.model.OnShelfTemplateResponse;
import com.quararex.mhh.model.csScreenShots;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DetailFragmentAccount extends BaseDetailFragment<Accounts>{
	/**
	 * Assigned only inside gotoCreditCallback, and only when credit_info is set and a user is
	 * logged in; otherwise it keeps its earlier value, false at first.
	 */
	private boolean isMe = false;
    
    /**
     * On success it first requests the seller's goods count and opens the credit screen from that
     * callback; on failure it opens the shelf-less credit screen, and does nothing when
     * credit_info is null.
     */
    DefaultSampleCallback gotoCreditCallback = new DefaultSampleCallback() {
		public void onSuccess() {
			String res = ServiceApi.getAllGoodsCount(item.b_uid, new MhhReqCallback<AllGoodsResponse>(
					getActivity()) {
				// The count response is not read; its success only triggers opening the credit
				// screen.
				protected void onSuccess(AllGoodsResponse response) {

					if (item.credit_info != null) {
						if(Session.UserInfo != null)
						isMe = Session.UserInfo != null && item.b_uid.equals(Session.UserInfo.b_uid);
					}
					CreditActivity.doCreditWithOnshellWithUid(getActivity(), item.b_uid,
							item.sdid, Constants.getInnerGoodType(item.goods_type),
							item.credit_info, item.game_id, isMe);
				};
			});
			requestTags.add(res);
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
    	viewSummary = new DetailSummaryViewAccount(getActivity(), viewSummaryContainer,getFragmentManager());
        viewBody = new DetailBodyViewAccount(getActivity(), viewBodyContainer);
        viewSeller = new DetailSellerViewAccount(getActivity(), viewSellerContainer);
        viewBottomBarNew = new DetailBottomBarViewAccountNew(getActivity(), viewBottomBarContainer);

    }

    @Override
    void refreshDetail() {
    	String res = null;
		// A non-empty order_id marks an order-history view, so the order-specific detail and
		// screenshot endpoints are used, and bindModules hides the bottom bar.
		if (order_id != null && !StringUtil.isEmpty(order_id)) {
			res = ServiceApi.getGoodDetailForOrder(book_id, order_id, recommendPosition, rcmdPolicy,
					new MhhReqCallback<Accounts>(this) {
						protected void onSuccess(Accounts result) {
							// The seller's pictures are captured here so the later screenshot
							// callback can still reach them after initData runs.
							final List<ItemPic> userPicList = result.image_list;
							initData(result);
							scrollView.scrollTo(0, 0);
							ServiceApi.getScreenShotsForOrder(order_id,book_id,new MhhReqCallback<csScreenShots>(getActivity()) {
								protected void onSuccess(csScreenShots result) {
									List<NewItemPic> picslist = new ArrayList<NewItemPic>();
									// Without screenshots the gallery gets only the seller
									// pictures as a flat list, not grouped sections.
									if(result == null || result.images_list == null){
										viewImages.bind(userPicList, getActivity());
										return ;
									}
									NewItemPic userItemPic = new NewItemPic();
									userItemPic.imageList = userPicList;
									// Sequence numbers set display order: the screenshot group (1)
									// sorts ahead of the seller group (2).
									userItemPic.sequence = 2;
									userItemPic.text = "卖家上传";
									picslist.add(userItemPic);
									
									NewItemPic csItemPic = new NewItemPic();
									csItemPic.imageList = result.images_list;
									csItemPic.sequence = 1;
									csItemPic.text = "客服截图";
									// The screenshot group also carries a time caption built from
									// the response's create_time.
									csItemPic.time = "截图时间 " + result.create_time;
									picslist.add(csItemPic);
									Collections.sort(picslist,new Comparator<NewItemPic>() {

										@Override
										public int compare(NewItemPic first, NewItemPic second) {
											// Ascending by sequence: compare(screenshots=1,
											// seller=2) returns -1, so screenshots come first.
											return first.sequence - second.sequence;
										}
									});
									viewImages.bindForType(picslist, getActivity());

								};
								
							});
						};
					});
			requestTags.add(res);
		} else {
			 // Same flow as the order branch, using the plain detail and screenshot endpoints.
			 res = ServiceApi.getGoodDetail(book_id, recommendPosition, rcmdPolicy,
					new MhhReqCallback<Accounts>(this) {

						@Override
						protected void onSuccess(Accounts result) {
							final List<ItemPic> userPicList = result.image_list;
							initData(result);
							scrollView.scrollTo(0, 0);
							ServiceApi.getScreenShots(book_id,new MhhReqCallback<csScreenShots>(getActivity()) {
								protected void onSuccess(csScreenShots result) {
									List<NewItemPic> picslist = new ArrayList<NewItemPic>();
									if(result == null || result.images_list == null){
										viewImages.bind(userPicList, getActivity());
										return ;
									}
									NewItemPic userItemPic = new NewItemPic();
									userItemPic.imageList = userPicList;
									userItemPic.sequence = 2;
									userItemPic.text = "卖家上传";
									picslist.add(userItemPic);
									
									NewItemPic csItemPic = new NewItemPic();
									csItemPic.imageList = result.images_list;
									csItemPic.sequence = 1;
									csItemPic.text = "客服截图";
									csItemPic.time = "截图时间 " + result.create_time;
									picslist.add(csItemPic);
									Collections.sort(picslist,new Comparator<NewItemPic>() {

										@Override
										public int compare(NewItemPic first, NewItemPic second) {
											return first.sequence - second.sequence;
										}
									});
									viewImages.bindForType(picslist, getActivity());

								};
								
							});
						}

					});
			requestTags.add(res);
		}
    }

    @Override
    void bindModules(Accounts goods) {
        viewImages.setVisibility(View.VISIBLE);
        viewTimelimit.setVisibility(View.VISIBLE);
        viewSummaryContainer.setVisibility(View.VISIBLE);
        viewBodyContainer.setVisibility(View.VISIBLE);
        viewRemark.setVisibility(View.GONE);
        viewComment.setVisibility(View.VISIBLE);
        // Mobile-game account listings show a warning that completing the transfer overwrites the
        // buyer's existing role in that game and that purchases above 2000 should be paid from the
        // wallet; other types hide the bar.
        if(goods.goods_type==Integer.valueOf(Constants.SUPPORT_TYPE_GOOD_MOBILE_GAME).intValue()){
        	warningBar.setVisibility(View.VISIBLE);
        	warningBar.setText("购买且过户完成后，您G买卖账号下该游戏原有角色会被购买到的角色覆盖，价值高于2000元，请使用G买卖钱包付款。");
        }
        else
        	warningBar.setVisibility(View.GONE);
        viewSellerContainer.setVisibility(View.VISIBLE);
        

        
        if(order_id != null && !StringUtil.isEmpty(order_id)){//如果是历史详情
        	viewBottomBarContainer.setVisibility(View.GONE);
        }
        else{
        	viewBottomBarContainer.setVisibility(View.VISIBLE);
        }
        
        
        // item must be set before binding, because gotoCreditCallback and the sub-views read it
        // later.
        item = goods;
        viewImages.setTag(item.book_id);
        viewTimelimit.bind(item);
        // Summary and body get a fresh DefaultSampleCallback; comment and bottom bar get
        // refreshDetailCallback; the seller view gets the credit callback.
        viewSummary.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        viewBody.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        viewComment.bind(item, (BaseActivity) getActivity(), refreshDetailCallback);
        viewSeller.bind(item, (BaseActivity) getActivity(), gotoCreditCallback);
        viewBottomBarNew.bind(item, (BaseActivity) getActivity(), refreshDetailCallback);

        initRecommendGridView();
        
    }
    
    
    /**
     * Binding waits for the template response, so the page stays unbound until it succeeds. The
     * ad-share config request runs alongside and is not awaited.
     */
    public void initData(final Accounts goods){
    	
    	String res = ServiceApi.getOnShelfTemplate(goods.game_id, new MhhReqCallback<OnShelfTemplateResponse>(this){
			@Override
			protected void onSuccess(OnShelfTemplateResponse result) {
				// HEADER_KEYS is static and shared, so it is cleared before refilling. For game 89
				// it becomes [profession, level, server, A, B] for template properties A and B;
				// for other games it is just [A, B].
				BaseDetailBodyView.HEADER_KEYS.clear();
				if(goods.game_id == 89) {
					BaseDetailBodyView.HEADER_KEYS.add("职业");
					BaseDetailBodyView.HEADER_KEYS.add("等级");
					BaseDetailBodyView.HEADER_KEYS.add("区服");
				}
				for(int i=0;i<result.property.size();i++){
					 BaseDetailBodyView.HEADER_KEYS.add(result.property.get(i).name);
				}
				ServiceApi.getAdInfo(goods.game_id, new MhhReqCallback<GetAdInfo>() {
					@Override
					protected void onSuccess(GetAdInfo result) {
						if(result == null) return;
						// The link overload is used only when the ad has a non-empty link; a null
						// result leaves the ad image unset.
						if(StringUtil.isEmpty(result.link)){
							viewImages.setAdImage(result.small_url, result.large_url);
						}
						else viewImages.setAdImage(result.small_url, result.large_url,result.link);
					}
				});
				// Runs after HEADER_KEYS is filled but without waiting for the ad request just
				// started.
				bindModules(goods);
			}
     	});
    	requestTags.add(res);
    	ServiceApi.getAdShareCfg(new MhhReqCallback<AdShareCfg>() {
			@Override
			protected void onSuccess(AdShareCfg result) {
				// Only a flag value of 1 is copied onto goods; the response may arrive before or
				// after bindModules.
				if(result != null && result.ad_share_flag == 1){
					goods.ad_share_flag = 1;
				}
			}
	    });
    }
    
}
