/*
 * Fills a goods detail summary for one item and sets up sharing. The binding step stores the item,
 * which the share panel later reads to build titles, text and links. It writes the static fields
 * into the inherited views first. It then starts two coupon requests whose callbacks later change
 * price and coupon-entry visibility. A fragment manager from the three-argument constructor is
 * kept for opening the coupon list; the attribute-set constructor leaves it null.
 */
package com.quararex.mhh.business.detail.summary;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.GuaranteeTypeDialog;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

public class DetailSummaryViewZhuangBei extends BaseDetailSummaryView<CommonGoods> {
	/**
	 * Used only to show the coupon list dialog; set only by the three-argument constructor.
	 */
	FragmentManager manager;

	public DetailSummaryViewZhuangBei(Context context, ViewGroup parent,	FragmentManager manager) {
		super(context, parent);
		this.manager=manager;
	}
	public DetailSummaryViewZhuangBei(Context context, AttributeSet attrs) {

		super(context, attrs);
		
	}

	@Override
	public void shareLayout() {
		// 分享
		final OnekeyShare oks = new OnekeyShare();
		// A one-element array lets the share callback read a share type that is filled in after
		// the callback object is created; the same array is handed to showWithShareType below.
		final Integer[] shareType = new Integer[1];
		oks.disableSSOWhenAuthorize();
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P4_act2");
		oks.setTitle(item.goods_name);
		oks.setTitleUrl("https://www.shop.example/h5/goods/detail/index.html?game_id="
				+ item.game_id + "&goods_type=" + item.goods_type +"&book_id=" + item.book_id +"&router=share/index");
		oks.setText(item.game_name + "/" + item.matrix_name.area_name
				+ "/" + item.matrix_name.group_name
				+ "\n\n价格：" + item.base_price+"元");
		oks.setImageUrl(item.thumbnail);
		oks.setUrl("https://www.shop.example/h5/goods/detail/index.html?game_id="
				+ item.game_id + "&goods_type=" + item.goods_type +"&book_id=" + item.book_id +"&router=share/index");
		oks.setComment("该号倍棒，值得购买");
		oks.setSite(getContext().getString(R.string.app_name));
		oks.setSiteUrl("https://www.shop.example/h5/goods/detail/index.html?game_id="
				+ item.game_id + "&goods_type=" + item.goods_type +"&book_id=" + item.book_id +"&router=share/index");
		// Only the two platforms matched by name here get their parameters rewritten; any other
		// platform keeps the defaults set on oks above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setImageUrl(item.thumbnail);
					paramsToShare.setText(item.matrix_name.game_name + "/" + item.matrix_name.area_name
							+ "/" + item.group_name+"\n价格："
							+ PriceFormator.format(Float.valueOf(item.base_price))+"元");
					paramsToShare.setTitle(item.p_name);
					paramsToShare.setExtInfo(item.book_id + "," + item.game_name + "," + item.game_id + "," + item.goods_type);
					paramsToShare.setUrl("https://www.shop.example/h5/goods/detail/index.html?game_id="
							+ item.game_id + "&goods_type=" + item.goods_type +"&book_id="+item.book_id +"&router=share/index");
					
					// The share type comes from the config fetched before the share panel opens.
					if(shareType[0] != null){
						paramsToShare.setShareType(shareType[0]);
					}
					
					
				}else if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setImageUrl(item.thumbnail);
					// The goods link is embedded in the text between '#' marks, and this text uses
					// item.price rather than the formatted base_price used in the other branch.
					paramsToShare.setText( item.game_name + "/" + item.matrix_name.area_name
							+ "/" + item.matrix_name.group_name + "\n价格："
							+ item.price +"元" + "#https://www.shop.example/h5/goods/detail/index.html?game_id="
							+ item.game_id + "&goods_type=" + item.goods_type +"&book_id=" + item.book_id +"&router=share/index#");
					paramsToShare.setTitle(item.p_name);
					paramsToShare.setExtInfo(item.book_id + "," + item.game_name);
					paramsToShare.setUrl("https://www.shop.example/h5/goods/detail/index.html?game_id="
							+ item.game_id + "&goods_type=" + item.goods_type +"&book_id=" + item.book_id +"&router=share/index");
				}
				
			}
		});
		showWithShareType(oks, shareType);
		
	}
	@Override
	public void bind(CommonGoods item) {
		this.item = item;
		
		// Scans every supported type for the game; if several have typeId 1, the last one wins,
		// and a null or empty list leaves mType as it was until the fallback below.
		List<TypeCondition> supportList = GameResponse
				.getGameSupportTypeList(item.game_id);

		if (supportList != null && !supportList.isEmpty()) {
			for (TypeCondition type : supportList) {
				// 装备
				if (type.typeId == 1) {
					mType = type;
				}
			}
		}
		
		// The threshold is divided by 100 before comparing; for example "500" becomes 5.0, so a
		// price of "12" shows the badge and "5" hides it. An empty threshold leaves the badge's
		// visibility untouched, and a non-numeric value makes Float.valueOf throw.
		if(StringUtil.isNotEmpty(item.min_new_user_coupon)){
			if(Float.valueOf(item.price) >  Float.valueOf(item.min_new_user_coupon) / 100){
				imgNewUserDiscount.setVisibility(View.VISIBLE);
			}else{
				imgNewUserDiscount.setVisibility(View.GONE);
			}
		}
		
		
		platform_layout.setVisibility(View.VISIBLE);
		tvPlatform.setText(item.game_app_os_name);

		goodType_layout.setVisibility(View.VISIBLE);
		if (mType == null) {
			mType = TypeCondition.ZhuangBei;
		}
		tvGoodType.setText(item.goods_type_name);

		gameName_layout.setVisibility(View.VISIBLE);
		tvGameName.setText(item.game_name);

		areaGroup_layout.setVisibility(View.VISIBLE);
		
		// An area or group of "0" counts as absent; area "A" with group "B" shows "A/B", and group
		// "0" shows just "A".
		if (!TextUtils.isEmpty(item.matrix_name.area_name) && !item.matrix_name.area_name.equals("0") ) {
			if (!TextUtils.isEmpty(item.matrix_name.group_name)&& !item.matrix_name.group_name.equals("0")) {
				tvAreaGroup.setText(item.matrix_name.area_name + "/"
						+ item.matrix_name.group_name);
			} else  {
				tvAreaGroup.setText(item.matrix_name.area_name);
			}
		} else if (!TextUtils.isEmpty(item.matrix_name.group_name)&& item.matrix_name.group_name.equals("0")) {
			tvAreaGroup.setText(item.group_name);
		}
		
		//分享功能隐藏
		share_layout.setVisibility(View.GONE);
		
		tvTitle.setText(item.goods_name);
		
		icon_thumbnail.setVisibility(View.GONE);

		saleInfo_layout.setVisibility(View.GONE);

		tvPrice.setText(PriceFormator
				.format(Float.parseFloat(item.base_price)));
		// Shows the first ten characters of update_time, so a shorter or null value throws here.
		tvPublishTime.setText(item.update_time
				.substring(0, 10));
		
		// States 1, 6 and 3 get fixed labels; every other state shows the off-shelf time instead.
		if(item.state == 1){
			tvOffShelfLeftTime.setText("公示中");
		}else if(item.state == 6){
			tvOffShelfLeftTime.setText("审核中");
		}else if(item.state == 3){
			tvOffShelfLeftTime.setText("已下架");
		}else{
			tvOffShelfLeftTime.setText("下架时间："+item.p_offshelf_time);
		}
		tvBookId.setText(item.s_book_id);

		tvViewCount.setText(item.view_cnt
				+ "人浏览");
		tvFavCount.setText(item.favorite_cnt + "");
		
		
		// The account row is made visible only for a non-empty account when Session.iamSeller is
		// true; otherwise its visibility is not changed here.
		if (StringUtil.isNotEmpty(item.p_account)) {
			if (Session.iamSeller(item)) {
				account_showname_layout.setVisibility(View.VISIBLE);	
				account_showname.setText(item.p_account);
			}
		} 
		
		//新用户立减
		ServiceApi.queryCoupons(activity, item.base_price, item.goods_type,
				String.valueOf(item.game_id), new MhhReqCallback<CouponResponse>(){
			@Override
			protected void onSuccess(CouponResponse data) {
				// When at least one coupon exists, the original price is struck through and the
				// result price is base_price minus the coupon amount divided by 100; for example
				// base "100" and amount "1500" give 85.
				if(data.available.size() !=0){
					layout_price_result.setVisibility(View.VISIBLE);
					tvPrice.setTextAppearance(activity,
							R.style.txt15_grey26);
					tvPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					 CouponResponse.CouponAvail couponAvail = null ;
					// When firstCouponRisk is "1", the second available coupon is used, if there
					// is one.
					if(data.firstCouponRisk.equals("1") && data.available.size() > 1){
						couponAvail = data.available.get(1);
					}else{
						couponAvail = data.available.get(0);
					}
					String amount = couponAvail.amount;
					tvPriceResult.setText(PriceFormator.format(Float
							.parseFloat(item.base_price) - Float.valueOf(amount) / 100));
				}else{
					layout_price_result.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				layout_price_result.setVisibility(View.GONE);
			}
		});
		
		//优惠券
		ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>(){
			@Override
			protected void onSuccess(GoodCouponList data) {
				// The coupon entry stays hidden when there are no coupons or when the logged-in
				// user's b_uid matches the item's b_uid.
				if(data.couponList == null  || data.couponList.size()<=0 || Session.UserInfo.b_uid.equals(item.b_uid)){
					layout_get_coupon.setVisibility(View.GONE);
				}else{
					layout_get_coupon.setVisibility(View.VISIBLE);
					coupon_amount.setText("共"+data.totalCount+"张");
					
					layout_get_coupon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							CouponListFragment dialog=new CouponListFragment();
							dialog.setCancelable(true);
							// After the dialog commits, the count is fetched again; if the new
							// list is empty, the old count text is left as it was.
							dialog.show(manager,item.book_id,item.game_id,item.goods_type,new CouponListFragment.CouponListCallBack(){

								@Override
								public void commit() {
									ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>(){
										@Override
										protected void onSuccess(GoodCouponList data) {
											if(data.couponList != null  && data.couponList.size()>0){
												coupon_amount.setText("共"+data.totalCount+"张");
											}
										}
									});
								}
								
							});
						}
					});
					
				}
				
			}
		});
		// Collects guarantee type codes for the dialog; here only '7', added when is_area_trans is
		// 1, so the dialog receives either "7" or an empty string.
		if(item.safe_type_data != null){
			final StringBuilder  builder=new StringBuilder();
			if(item.safe_type_data.is_area_trans == 1){
				layout_icon.setVisibility(View.VISIBLE);
				builder.append('7');
			}
			
			layout_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					GuaranteeTypeDialog dialog=new GuaranteeTypeDialog();
					dialog.show(activity.getSupportFragmentManager(), builder.toString());
					
				}
			});
		}
		
	}
}
