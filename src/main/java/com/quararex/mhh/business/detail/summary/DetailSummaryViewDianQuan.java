/*
 * Fills the shared detail-summary header views with a DianQuan listing and builds its share sheet.
 * `bind` stores the item and picks the supported type with id 9. It then shows the type label,
 * game name, a fixed all-server area, a thumbnail with fallbacks, the base price with a
 * per-100-yuan hint, shelf state and stock. Finally it starts an asynchronous coupon query that
 * can show a coupon entry and dialog. `shareLayout` reads the stored `item`, so `bind` must run
 * first.
 */
package com.quararex.mhh.business.detail.summary;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.common.manager.goods.DianQuanManager;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.service.ServiceApi;

import java.text.DecimalFormat;
import java.util.List;

public class DetailSummaryViewDianQuan extends BaseDetailSummaryView<DianQuan>{
	/**
	 * Set only by the three-argument constructor and needed to show the coupon dialog; the
	 * `AttributeSet` constructor leaves it null.
	 */
	FragmentManager manager;
	public DetailSummaryViewDianQuan(Context context,ViewGroup othersLayout,FragmentManager manager) {
		super(context, othersLayout);
		this.manager = manager;
	}

	public DetailSummaryViewDianQuan(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void bind(final DianQuan item) {
		// Stored in the inherited field so that `shareLayout` can read it later.
		this.item=item;
		List<TypeCondition> types = GameResponse.getGameSupportTypeList(item.b_game_id);
		if(types!=null&&!types.isEmpty()){
			for(TypeCondition type:types){
				// The last supported type with id 9 wins; `mType` is not reset, so an earlier
				// `bind`'s value remains when nothing matches.
				if(type.typeId==9){
					mType = type;
				}
			}
		}
		// The platform row is never shown for this item kind.
		platform_layout.setVisibility(View.GONE);

		//类型
		goodType_layout.setVisibility(View.VISIBLE);
		// Currency ids 256 and 58 get a fixed label; other currencies show the matched type's
		// name, and without a match the label keeps its previous text.
		if(item.currency_id == 256 || item.currency_id == 58){
			tvGoodType.setText("专用元宝");
		}else{
			if(mType!=null) tvGoodType.setText(mType.name);
		}
		
		gameName_layout.setVisibility(View.VISIBLE);
		tvGameName.setText(DianQuanCalUtil.getGameName(item.b_game_id));

		areaGroup_layout.setVisibility(View.VISIBLE);
		tvAreaGroup.setText("全服通用");

		tvTitle.setText(item.goods_name);

		//缩略图
		icon_thumbnail.setVisibility(View.VISIBLE);
		String thumbnail = null;
		if(!StringUtil.isEmpty(item.thumbnail)){
			thumbnail = item.thumbnail;
		}else{
			// Without an item thumbnail, the game's default thumbnail URL is used.
			thumbnail = DianQuanCalUtil.getThumbnailUrl(item.b_game_id);
		}
		if(thumbnail!=null){
			ImageViewHelper.show(icon_thumbnail, getContext(), thumbnail);
		}else{
			// Only when both URLs are missing does a bundled logo appear, chosen by whether the
			// game's type is "点券".
			icon_thumbnail.setImageResource(DianQuanCalUtil.getType(item.b_game_id).equals("点券")?R.drawable.logo_dq:R.drawable.logo_yb);
		}

		//价格：
		tvPrice.setText(PriceFormator.formater(Float.valueOf(item.base_price)));
		//价格建议：

		DecimalFormat df = new DecimalFormat("0.0");

		// The hint is 100 divided by the unit price to one decimal, e.g. base_price "0.25" gives
		// 1/0.25*100 = 400 and "400.0".
		tvPriceSuggest.setText("（100元="+df.format((1/Float.valueOf(item.base_price))*100)+"件）");


		//上架时间：
		tvPublishTime.setText(item.update_time.substring(0, 10));
		//下架时间
		tvOffShelfLeftTime.setText(DianQuanManager.isOffShelf(item.state)?"已下架":
			"下架时间：剩余"+item.left_days+"天");
		//系统编号：
		tvBookId.setText(item.book_id.substring(22, 32));
		//浏览：
		tvViewCount.setText(item.view_cnt+"人浏览");
		//收藏
		tvFavCount.setText(item.favorite_cnt+"");

		//销售总量，数量
		saleInfo_layout.setVisibility(View.VISIBLE);
		// The sold count is hidden for this kind; stock shows only while the item is not off
		// shelf, converted by `pointCal` from `game_id` and `avail_qty`.
		tvSold.setVisibility(View.GONE);
		if(!DianQuanManager.isOffShelf(item.state))
			tvLeftQty.setText("库存数量："+DianQuanCalUtil.pointCal(item.game_id, item.avail_qty)+"件");
		else
			tvLeftQty.setVisibility(View.GONE);

		// Asynchronous: the coupon views may change after `bind` returns.
		ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>(){

			@Override
			protected void onSuccess(GoodCouponList model) {
				// Shown only when coupons exist and the viewer is not the item's owner; the label
				// uses `totalCount`.
				if(model.couponList != null &&model.couponList.size() >0 && !Session.UserInfo.b_uid.equals(item.b_uid)){
					layout_get_coupon.setVisibility(View.VISIBLE);
					coupon_amount.setText("共"+(model.totalCount)+"张");
					layout_get_coupon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CouponListFragment df = new CouponListFragment();

							df.setCancelable(true);
							df.show(manager, item.book_id,item.game_id,item.goods_type, new CouponListFragment.CouponListCallBack() {
								
								@Override
								public void commit() {
									// After the dialog commits, the count is fetched again; an
									// empty result leaves the old text.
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
					// Hidden when there are no coupons or the viewer owns the item.
					layout_get_coupon.setVisibility(View.GONE);
				}
			}
		});

	}
	

	@Override
	//分享
	public void shareLayout() {

		final OnekeyShare oks = new OnekeyShare();
		// One-element holder that the share callback reads after `showWithShareType` may set it;
		// null keeps the default share type.
		final Integer[] shareType = new Integer[1];
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// `book_id` is put into the activity's map before the event is reported so the report
		// includes it.
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P104_act1");

		//分享标题
		oks.setTitle(item.goods_name);
		//标题的超链接
		oks.setTitleUrl("https://www.trade-share.example/allthing/sharedq/index?game_id="+item.game_id+"&book_id="+item.book_id+"&router=sharedq/index");
		//分享文本
		oks.setText(item.game_name+"/"+DianQuanCalUtil.getType(item.game_id)+"\n价格："+PriceFormator.formater(Float.valueOf(item.base_price))+"元");
		// Uses the same URL fallback as `bind` but no bundled logo, so the share image URL can be
		// null when neither URL exists.
		final String shareThumb = StringUtil.isEmpty(item.thumbnail) ? DianQuanCalUtil.getThumbnailUrl(item.b_game_id) : item.thumbnail;
		Log.e("share_debug", String.valueOf(shareThumb));
		oks.setImageUrl(shareThumb);
		//分享链接地址
		oks.setUrl("https://www.trade-share.example/allthing/sharedq/index?game_id="+item.game_id+"&book_id="+item.book_id+"&router=sharedq/index");
		//好友的备注
		oks.setComment("该号倍棒，值得购买");
		//站点名称
		oks.setSite(getContext().getString(R.string.app_name));
		//站点链接
		oks.setSiteUrl("https://www.trade-share.example/allthing/sharedq/index?game_id="+item.game_id+"&book_id="+item.book_id+"&router=sharedq/index");

		// Only Wechat and SinaWeibo get rebuilt content; other platforms keep the values set
		// above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {

				if("Wechat".equals(platform.getName())){
					paramsToShare.setImageUrl(shareThumb);
					paramsToShare.setText(item.game_name+"/"+DianQuanCalUtil.getType(item.game_id)+"\n价格："+PriceFormator.formater(Float.valueOf(item.base_price))+"元");
					paramsToShare.setTitle(item.goods_name);
					// Comma-joined book id, game name, game id and goods type, e.g.
					// "B1,GameX,12,9".
					String extInfo = item.book_id+","+item.game_name+","+item.game_id+","+item.goods_type;
					paramsToShare.setExtInfo(extInfo);
					paramsToShare.setUrl("https://www.trade-share.example/allthing/sharedq/index?game_id="+item.game_id+"&book_id="+item.book_id+"&router=sharedq/index");

					//根据配置的shareType选择分享类型
					if(shareType[0] != null){
						paramsToShare.setShareType(shareType[0]);
					}
				}
				if("SinaWeibo".equals(platform.getName())){
					paramsToShare.setImageUrl(shareThumb);
					// For Weibo, the link is placed inside the text between '#' marks after the
					// formatted price.
					paramsToShare.setText(item.game_name+"/"+DianQuanCalUtil.getType(item.game_id)+"\n价格："+PriceFormator.formater(Float.valueOf(item.base_price))+"元#https://www.trade-share.example/allthing/sharedq/index?game_id="+item.game_id+"&book_id="+item.book_id+"&router=sharedq/index#");
					paramsToShare.setTitle(item.goods_name);
					// Weibo's extra info carries only the book id and game name.
					String extInfo = item.book_id+","+item.game_name;
					paramsToShare.setExtInfo(extInfo);
					paramsToShare.setUrl("https://www.trade-share.example/allthing/sharedq/index?game_id="+item.game_id+"&book_id="+item.book_id+"&router=sharedq/index");
				}
			}
		});

		// 启动分享界面
		showWithShareType(oks, shareType);
	}

}
