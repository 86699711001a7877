/*
 * Fills the shared detail-summary header views with a DaiLian listing and builds its share sheet.
 * `bind` stores the item and picks a type condition from the game's supported types. It then
 * copies the item's fields into the inherited views and starts an asynchronous coupon query whose
 * result can show a coupon entry. `shareLayout` and `matrixText` read the stored `item`, so `bind`
 * must run first. The `FragmentManager` from the three-argument constructor is used only to show
 * the coupon dialog; the `AttributeSet` constructor leaves it unset.
 */
package com.quararex.mhh.business.detail.summary;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

public class DetailSummaryViewDaiLian extends BaseDetailSummaryView<DaiLian>{

	/**
	 * Set only by the three-argument constructor and used to show `CouponListFragment` from the
	 * coupon click, so a view built through the `AttributeSet` constructor has none.
	 */
	FragmentManager manager;
	
	public DetailSummaryViewDaiLian(Context context,ViewGroup othersLayout,FragmentManager manager) {
		super(context, othersLayout);
		this.manager = manager;
	}

	public DetailSummaryViewDaiLian(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(final DaiLian item) {
		// Kept in the inherited field because `shareLayout` and `matrixText` read it after `bind`
		// returns.
		this.item=item;


		// Scans the game's supported types for id 7; the last match wins, and `mType` is not
		// cleared first, so a value from an earlier `bind` survives when nothing matches.
		List<TypeCondition> types = GameResponse.getGameSupportTypeList(item.game_id);
		if(types!=null&&!types.isEmpty()){
			for(TypeCondition type:types){
				if(type.typeId==7){
					mType = type;
				}
			}
		}
		// 平台名称
		platform_layout.setVisibility(View.VISIBLE);
		tvPlatform.setText(item.game_app_os_name);

		goodType_layout.setVisibility(View.VISIBLE);
		// With no matching type, `TypeCondition.DianQuan` is used so that `mType.name` below has a
		// value.
		if(mType==null){
			mType = TypeCondition.DianQuan;
		} 
		tvGoodType.setText(mType.name);
		goodType_layout.setVisibility(View.GONE);

		gameName_layout.setVisibility(View.VISIBLE);
		tvGameNameSepatator.setText("—");

		// 游戏/区服 
		areaGroup_layout.setVisibility(View.VISIBLE);
		// When `matrix_name` is null, the game and area texts are not touched and keep whatever
		// they showed before.
		if(  item.matrix_name !=null){
			tvGameName.setText(item.matrix_name.game_name);
			// An empty group shows the area alone, otherwise both joined by a dash, e.g. area "A1"
			// and group "G2" give "A1—G2".
			if(StringUtil.isEmpty(item.matrix_name.group_name))
				tvAreaGroup.setText(item.matrix_name.area_name);
			else{
				tvAreaGroup.setText(item.matrix_name.area_name+"—"+item.matrix_name.group_name);

			}
		}
		tvTitle.setText(item.title);

		//缩略图
		icon_thumbnail.setVisibility(View.VISIBLE);
		String thumbnail = null;
		// The image is loaded only for a non-empty `p_img_cover`; otherwise the thumbnail view
		// keeps its previous image.
		if(!StringUtil.isEmpty(item.p_img_cover)){
			thumbnail = item.p_img_cover;
		}
		if(thumbnail!=null) ImageViewHelper.show(icon_thumbnail, getContext(),thumbnail);

		//价格：
		tvPrice.setText(PriceFormator.format(Float.valueOf(item.price)));

		float p = Float.valueOf(item.price);
		int q = item.num;
		//上架时间：
		tvPublishTime.setText(item.update_time);

		//下架时间
		if(item.state == 3){
			// State 3 shows the off-shelf label, states 2 and 7 show `left_time`, and any other
			// state hides the view.
			tvOffShelfLeftTime.setText("已下架");
		}else if(item.state == 2 || item.state == 7 ){
			tvOffShelfLeftTime.setText("下架时间：" +item.left_time);		
		}else{
			tvOffShelfLeftTime.setVisibility(View.GONE);
		};
		//系统编号：
		tvBookId.setText(item.s_book_id);
		//浏览：
		tvViewCount.setText(item.view_cnt+"");
		//收藏
		tvFavCount.setText(item.favorite_cnt+"");

		// 代练数量相关
		if(item.goods_type == 8){

			//已售：
			daiLianSoldQty_layout.setVisibility(View.VISIBLE);
			//代练：
			daiLianQty_layout.setVisibility(View.VISIBLE);
			//保证金：
			layout_baozhengjin.setVisibility(View.VISIBLE);

			// Only goods_type 8 shows sold and available counts plus the frozen deposit; other
			// types hide the quantity and deposit rows.
			tvDaiLianSoldQty.setText(item.sold_qty+"件");
			tvdaiLianQty.setText(item.avail_qty+"件");

			tvBaoZhengJin.setText("已冻￥"+item.grt_amount);

		}else{
			// The sold-quantity row is left as it is on this branch.
			daiLianQty_layout.setVisibility(View.GONE);
			//保证金：
			layout_baozhengjin.setVisibility(View.GONE);
		}


		//销售总量，数量
		saleInfo_layout.setVisibility(View.GONE);
		jinbiQty_layout.setVisibility(View.VISIBLE);
		leftQty_layout.setVisibility(View.GONE);

		jinbiQty_layout.setVisibility(View.VISIBLE);
		// Appends the unit to the count, e.g. num 5 and unit "件" give "5件".
		tvJinbiQty.setText(item.num+item.base_unit_name); 

		// Runs after the state branch, so any non-empty `left_time` replaces the text set there,
		// the off-shelf label included; it does not change visibility, so a view hidden above
		// stays hidden.
		if(!StringUtil.isEmpty(item.left_time)){
			tvOffShelfLeftTime.setText("下架时间："+item.left_time);
		}

			// The account name is shown only to the seller of this item and only when it is
			// non-empty; otherwise the row is left unchanged.
			if(StringUtil.isNotEmpty(item.p_account) && Session.iamSeller(item)){
				account_showname_layout.setVisibility(View.VISIBLE);
				account_showname.setText(item.p_account);
			}
		

			// Asynchronous: the views may update after `bind` returns, and a later `bind` does not
			// cancel this request.
			ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>(){

				@Override
				protected void onSuccess(final GoodCouponList model) {
					// The coupon entry appears only when coupons exist and the current user is not
					// the item's owner; the label shows `totalCount`, not the list size.
					if(model.couponList != null &&model.couponList.size() >0 && !Session.UserInfo.b_uid.equals(item.b_uid)){
						layout_get_coupon.setVisibility(View.VISIBLE);
						coupon_amount.setText("共"+(model.totalCount)+"张");
						layout_get_coupon.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CouponListFragment df = new CouponListFragment();

								df.setCancelable(true);
								// The dialog receives this item's ids so it can list coupons for
								// the same book, game and goods type.
								df.show(manager, item.book_id,item.game_id,item.goods_type, new CouponListFragment.CouponListCallBack() {
									
									@Override
									public void commit() {
										// After the dialog commits, the count is fetched again; an
										// empty result leaves the old count and visibility in
										// place.
										ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>(){
											@Override
												protected void onSuccess(GoodCouponList model) {
												if(model.couponList != null &&model.couponList.size() >0){
											    coupon_amount.setText("共"+(model.totalCount)+"张");
												}
											
											}
										});
									}
								});

							}
						});
					}else{
						layout_get_coupon.setVisibility(View.GONE);
					}
				}
			});

	}
	

	@Override
	//分享
	public void shareLayout() {

		// Builds the share sheet. bind must have set an item first; a null matrix_name leaves the
		// game/area/group part empty.
		final OnekeyShare oks = new OnekeyShare();
		// A one-element array lets the share callback read a share type that `showWithShareType`
		// may fill in; a null entry keeps the platform's default type.
		final Integer[] shareType = new Integer[1];
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// `book_id` goes into the activity's map before the event is reported, so the report
		// carries it.
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P4_act2");
		//分享标题
		oks.setTitle(item.p_name);
		//标题的超链接
		oks.setTitleUrl("https://www.trade-share.example/allthing/sharedl/index?book_id="+item.book_id+"&goods_type="+item.goods_type);
		//分享文本
		oks.setText(matrixText()+"\n\n价格："+item.price+"元");
		oks.setImageUrl(item.p_img_cover);
		//分享链接地址
		oks.setUrl("https://www.trade-share.example/allthing/sharedl/index?book_id="+item.book_id+"&goods_type="+item.goods_type);
		//好友的备注
		oks.setComment("该号倍棒，值得购买");
		//站点名称
		oks.setSite(getContext().getString(R.string.app_name));
		//站点链接
		oks.setSiteUrl("https://www.trade-share.example/allthing/sharedl/index?book_id="+item.book_id+"&goods_type="+item.goods_type);

		// Only Wechat and SinaWeibo get their content rebuilt; every other platform uses the
		// values set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {

				if("Wechat".equals(platform.getName())){
					paramsToShare.setImageUrl(item.p_img_cover);
					// Wechat shows the price through `PriceFormator` and a single line break,
					// while the default text uses the raw price.
					paramsToShare.setText(matrixText()+"\n价格："+PriceFormator.format(Float.valueOf(item.price))+"元");
					paramsToShare.setTitle(item.p_name);
					// Comma-joined book id, game name (empty without `matrix_name`), game id and
					// goods type, e.g. "B1,GameX,12,8".
					String extInfo = item.book_id+","+(item.matrix_name == null ? "" : item.matrix_name.game_name)+","+item.game_id+","+item.goods_type;
					paramsToShare.setExtInfo(extInfo);
					paramsToShare.setUrl("https://www.trade-share.example/allthing/sharedl/index?book_id="+item.book_id+"&goods_type="+item.goods_type);

					//根据配置的shareType选择分享类型
					if(shareType[0] != null){
						paramsToShare.setShareType(shareType[0]);
					}
				}
				if("SinaWeibo".equals(platform.getName())){
					paramsToShare.setImageUrl(item.p_img_cover);
					// For Weibo, the link sits inside the text between '#' marks, after the raw
					// price.
					paramsToShare.setText(matrixText()+"\n价格："+item.price+"元#https://www.trade-share.example/allthing/sharedl/index?book_id="+ item.book_id+"&goods_type="+item.goods_type+"#");
					paramsToShare.setTitle(item.p_name);
					// Weibo gets only the book id and game name.
					String extInfo = item.book_id+","+(item.matrix_name == null ? "" : item.matrix_name.game_name);
					paramsToShare.setExtInfo(extInfo);
					paramsToShare.setUrl("https://www.trade-share.example/allthing/sharedl/index?book_id="+item.book_id+"&goods_type="+item.goods_type);
				}
			}
		});

		// 启动分享界面
		showWithShareType(oks, shareType);
	}

	/**
	 * Joins game, area and group with '/', e.g. "GameX/A1/G2".
	 */
	private String matrixText() {
		if(item.matrix_name == null) return "";
		return item.matrix_name.game_name+"/"+item.matrix_name.area_name+"/"+item.matrix_name.group_name;
	}

}
