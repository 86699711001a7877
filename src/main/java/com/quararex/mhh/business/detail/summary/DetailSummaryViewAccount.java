/*
 * Fills a goods-detail summary view for one account listing and builds its share panel. bind
 * copies fields of the Accounts item into inherited views and picks the type label. It also starts
 * network calls whose callbacks later toggle the new-user discount badge and the coupon row.
 * Parsing p_tips sets guaranteeDay, which the guarantee button reads only when clicked.
 * shareLayout reads the item stored by bind, so it needs bind to have run first.
 */
package com.quararex.mhh.business.detail.summary;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.GuaranteeTypeDialog;
import com.quararex.mhh.business.detail.GuaranteeTypeDialog_;
import com.quararex.mhh.business.flow.common.manager.goods.AccountsManager;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSummaryViewAccount extends BaseDetailSummaryView<Accounts> {

	/**
	 * Manager used to show the coupon list dialog; only the three-argument constructor sets it, so
	 * the attribute constructor leaves it null.
	 */
	FragmentManager manager;
	public DetailSummaryViewAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailSummaryViewAccount(Context context, ViewGroup viewRoot, FragmentManager manager) {
		super(context, viewRoot);
		this.manager = manager;
	}

	@Override
	protected void bind(final Accounts item) {
		this.item = item;
		// The loop keeps the last entry whose typeId is 10; with no list, an empty list or no
		// match, mType falls back to TypeCondition.Account if it is still null.
		List<TypeCondition> data = GameResponse.getGameSupportTypeList(item.game_id);
		if (data != null && !data.isEmpty()) {
			for (TypeCondition t : data) {
				if (t.typeId == 10) {
					mType = t;
				}
			}
		}
		if (mType == null) {
			mType = TypeCondition.Account;
		}

		// Logged-in users get the coupons from the server and the badge is set later in the
		// callback; otherwise the lowest new-user coupon comes from a local lookup. When minPrice
		// is empty the badge visibility is left unchanged.
		if(ServiceGHomeApi.isLogin()){
			ServiceApi.queryCoupons(activity,item.price,item.goods_type, String.valueOf(item.game_id), new MhhReqCallback<CouponResponse>() {
				@Override
				protected void onSuccess(CouponResponse couponResponse) {
					if (couponResponse.available != null && couponResponse.available.size() > 0) {
						String minPrice = CouponUtil.getMinNewUserCoupon(couponResponse.available,item.goods_type, String.valueOf(item.game_id));
						if (StringUtil.isNotEmpty(minPrice)) {
							// minPrice is divided by 100 before comparing, e.g. minPrice "500"
							// gives 5.0, so a price of "12.5" shows the badge and a price of "5"
							// hides it.
							if (Float.valueOf(item.price) > (Float.valueOf(minPrice) / 100)) {
								imgNewUserDiscount.setVisibility(View.VISIBLE);
							} else {
								imgNewUserDiscount.setVisibility(View.GONE);
							}
						}
					}
				}

				@Override
				public void onFailure(ServiceException e) {
					super.onFailure(e);
				}
			});
		}else {
			String minPrice = CouponUtil.getMinNewUserCoupon(item.goods_type, String.valueOf(item.game_id));
			if(StringUtil.isNotEmpty(minPrice)){
				if(Float.valueOf(item.price) > (Float.valueOf(minPrice) / 100)){
					imgNewUserDiscount.setVisibility(View.VISIBLE);
				}else{
					imgNewUserDiscount.setVisibility(View.GONE);
				}
			}
		}


		platform_layout.setVisibility(View.VISIBLE);
		tvPlatform.setText(item.game_app_os_name);
		goodType_layout.setVisibility(View.VISIBLE);
		tvGoodType.setText(mType.name);
		gameName_layout.setVisibility(View.VISIBLE);
		tvGameName.setText(item.game_name);
		areaGroup_layout.setVisibility(View.VISIBLE);
        // "0" counts as absent, e.g. area "East" with group "0" shows "East" and both present
        // shows "East/North"; when both are absent the text is not set.
        if(!TextUtils.isEmpty(item.area_name) && !item.area_name.equals("0")){
            if (!TextUtils.isEmpty(item.group_name) && !item.group_name.equals("0")) {
                tvAreaGroup.setText(item.area_name + "/" + item.group_name);
            } else {
                tvAreaGroup.setText(item.area_name);
            }
        }else if(!TextUtils.isEmpty(item.group_name) && !item.group_name.equals("0")){
            tvAreaGroup.setText(item.group_name);

        }

		tvTitle.setText(item.p_name);


		icon_thumbnail.setVisibility(View.GONE);
		saleInfo_layout.setVisibility(View.GONE);
		tvPrice.setText(PriceFormator.format(Float.parseFloat(item.price)));
		// Shows the first ten characters of modify_time, so the value needs at least that many.
		tvPublishTime.setText(item.modify_time.substring(0, 10));
		// Off-shelf items show a fixed label; others show the off-shelf time.
		tvOffShelfLeftTime.setText(AccountsManager.isOffShelf(item.state)?"已下架":"下架时间："+item.p_offshelf_time);
		tvBookId.setText(item.s_book_id);

		tvViewCount.setText("" + item.view_cnt);

		tvFavCount.setText("" + item.favorite_cnt);


		// Only check_type 1 has a label; any other non-zero value shows the row with empty text.
		if (item.ext1 != null && item.ext1.check_type != 0) {
			check_type_layout.setVisibility(View.VISIBLE);
			String value = item.ext1.check_type == 1 ? "自助验货" : "";
			check_type.setText(value);
		} else {
			check_type_layout.setVisibility(View.GONE);
		}
		// The account name is shown only when it is non-empty and Session.iamSeller returns true
		// for this item; otherwise the row's visibility is left as it was.
		if(StringUtil.isNotEmpty(item.p_account) && Session.iamSeller(item)){
			account_showname_layout.setVisibility(View.VISIBLE);
			account_showname.setText(item.p_account);
			L.d("dbg-----","---"+item.p_account);
		}
		if (ServiceGHomeApi.isLogin()) {
			ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>(){
				@Override
				protected void onSuccess(GoodCouponList data) {
					// The coupon row appears only when coupons exist and the current user's b_uid
					// differs from the item's b_uid.
					if(data.couponList != null && data.couponList.size() > 0 && !Session.UserInfo.b_uid.equals(item.b_uid)){
						layout_get_coupon.setVisibility(View.VISIBLE);
						coupon_amount.setText("共" + data.totalCount + "张");
						layout_get_coupon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								CouponListFragment couponListFragment = new CouponListFragment();
								couponListFragment.setCancelable(true);
								// After the dialog commits, the count is queried again and updated
								// only when the new list is non-empty.
								couponListFragment.show(manager,item.book_id,item.game_id,item.goods_type,
										new CouponListFragment.CouponListCallBack(){
											@Override
											public void commit() {
												//更新优惠券的数量
												ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>(){
													@Override
													protected void onSuccess(GoodCouponList goodCouponList) {
														if(goodCouponList.couponList != null && goodCouponList.couponList.size() > 0){
															coupon_amount.setText("共" + goodCouponList.totalCount + "张");
														}
													}
												});
											}
										});
							}
						});
					}else {
						layout_get_coupon.setVisibility(View.GONE);
					}
				}
			});
		}else {
			layout_get_coupon.setVisibility(View.GONE);
		}
		if (item.safe_type_data != null) {
			// Codes for each supported guarantee are appended here; the builder is final so the
			// click listener below can read the finished string.
			final StringBuilder sb = new StringBuilder();
			if (item.safe_type_data.is_support_insurance == 1) {
				layout_icon.setVisibility(View.VISIBLE);
				layout_icon_tou.setVisibility(View.VISIBLE);
				sb.append('8');
			}else {
				layout_icon_tou.setVisibility(View.GONE);
			}
			txt_n_bz_ser_tip.setText(SharedPreferencesUtil.getSharedPreferencesValue(activity, "goods_detail_no_indemnity_title", ""));

			if (item.safe_type_data.is_accept_insurance == 1) {
				layout_icon.setVisibility(View.VISIBLE);
				layout_icon_bao.setVisibility(View.VISIBLE);
				sb.append(',');
				sb.append('9');
			}else {
				layout_icon_bao.setVisibility(View.GONE);
			}
			txt_y_bz_ser_tip.setText(SharedPreferencesUtil.getSharedPreferencesValue(activity, "goods_detail_indemnity_title", ""));

			// The listener reads guaranteeDay at click time, so it sees the value that the p_tips
			// parse below sets after this block runs. Zero means no day count, and the dialog is
			// opened without one.
			btn_icon_describe.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GuaranteeTypeDialog guaranteeTypeDialog = new GuaranteeTypeDialog_();
					if(guaranteeDay != 0){
						guaranteeTypeDialog.show(activity.getSupportFragmentManager(),sb.toString(),guaranteeDay);
					}else {
						guaranteeTypeDialog.show(activity.getSupportFragmentManager(),sb.toString());
					}
				}
			});
		}

		try {
			// If the key is missing, get throws JSONException, which is caught, and guaranteeDay
			// keeps its previous value.
			JSONObject obj = new JSONObject(item.p_tips);
			Object day =  obj.get("找回包赔");
			if(day != null){
				String dayStr = day.toString();
				if(!StringUtil.isEmpty(getNum(dayStr))){
					// Only the digits are kept, e.g. "7天" gives 7; a value with no digits leaves
					// guaranteeDay unchanged.
					guaranteeDay = Integer.valueOf(getNum(dayStr));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}



	}

	int guaranteeDay;
	/**
	 * Concatenates every ASCII digit in order and drops everything else, e.g. "a1b2" gives "12"; a
	 * string with no digits gives "".
	 */
	private String getNum(String str) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < str.length(); i++){
			if(str.charAt(i) >= '0' && str.charAt(i) <= '9'){
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();
	}

	@Override
	public void shareLayout() {
		final OnekeyShare oks = new OnekeyShare();
		// A one-element array lets the callback capture a final reference while the slot can be
		// filled after the callback is built; a null slot keeps the default share type.
		final Integer[] shareType = new Integer[1];
		oks.disableSSOWhenAuthorize();
		// Records the book id and reports the share action before the share panel is set up.
		activity.map.put("book_id",item.book_id);
		activity.reportActive("P4_act2");
		oks.setTitle(item.p_name);
		oks.setTitleUrl("https://www.goods-market.example/h5/goods/detail/index.html?game_id="+item.game_id+"&goods_type="+item.goods_type+"&book_id="+item.book_id+"&router=share/index");
		oks.setText(item.game_name+"/"+item.area_name+"/"+item.group_name+"\n\n价格："+item.price+"元");
		oks.setImageUrl(item.thumbnail);
		oks.setUrl("https://www.goods-market.example/h5/goods/detail/index.html?game_id="+item.game_id+"&goods_type="+item.goods_type+"&book_id="+item.book_id+"&router=share/index");
		oks.setComment("该号倍棒，值得购买");
		oks.setSite(getContext().getString(R.string.app_name));
		oks.setSiteUrl("https://www.goods-market.example/h5/goods/detail/index.html?game_id="+item.game_id+"&goods_type="+item.goods_type+"&book_id="+item.book_id+"&router=share/index");
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				//提交转发信息
				if(item.ad_share_flag == 1){
					ServiceApi.addCJActTime(item.book_id, new MhhReqCallback<Object>(){
						@Override
						protected void onSuccess(Object data) {
							L.d("dbg---","share---"+data.toString());
						}
					});
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});

		// Overrides the shared fields for the two platforms matched by name; the other platforms
		// keep the values set on oks above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setImageUrl(item.thumbnail);
					paramsToShare.setText(item.game_name+"/"+item.area_name+"/"+item.group_name+"\n"+"价格："+item.price+"元");
					paramsToShare.setTitle(item.p_name);
					paramsToShare.setExtInfo(item.book_id+","+item.game_name+","+item.game_id+","+item.goods_type);
					paramsToShare.setUrl("https://www.goods-market.example/h5/goods/detail/index.html?game_id="+item.game_id+"&goods_type="+item.goods_type+"&book_id="+item.book_id+"&router=share/index");

					// The share type comes from the config fetched before the share panel opens.
					if(shareType[0] != null){
						paramsToShare.setShareType(shareType[0]);
					}
				} else if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setImageUrl(item.thumbnail);
					// This platform gets the link inside the text, wrapped in '#' marks.
					paramsToShare.setText(item.game_name+"/"+item.area_name+"/"+item.group_name+"\n"+"价格："+item.price+"元"+"#https://www.goods-market.example/h5/goods/detail/index.html?game_id="+item.game_id+"&goods_type="+item.goods_type+"&book_id="+item.book_id+"&router=share/index"+"#");
					paramsToShare.setTitle(item.p_name);
					paramsToShare.setExtInfo(item.book_id+","+item.game_name);
					paramsToShare.setUrl("https://www.goods-market.example/h5/goods/detail/index.html?game_id="+item.game_id+"&goods_type="+item.goods_type+"&book_id="+item.book_id+"&router=share/index");
				}
			}
		});
		// The shareType slot is handed over together with oks, so it can be filled before the
		// customizer above reads it.
		showWithShareType(oks, shareType);
	}

}
