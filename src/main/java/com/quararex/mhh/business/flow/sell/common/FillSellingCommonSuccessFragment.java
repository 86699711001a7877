/*
 * Success screen shown after a common goods sell listing is submitted; it gets its inputs as
 * fragment arguments. Once views are bound, initViews requests the goods detail by bookid, fills
 * in the state, hint and warning text and binds the goods item view. It then requests an ad config
 * for that game and goods type and may show the ad bar. commonGoodsInfo is shared by the load and
 * the click handlers, so opening the detail page or starting another sell does nothing until the
 * load has succeeded.
 */
package com.quararex.mhh.business.flow.sell.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleCommonGoods;
import com.quararex.mhh.business.flow.common.manager.sell.ZbSellManager;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sell_common_success)
public class FillSellingCommonSuccessFragment extends BaseFragment {

	@ViewById
	WarningBar warningBar;
	@ViewById
	TextView home_btn;
	@ViewById
	TextView next_btn;
	@ViewById
	TextView description;
	@ViewById
	McTitleBarExt title;
	@ViewById
	TextView state;
	@ViewById
	AdBar adBar;

	@ViewById
	ItemViewSimpleCommonGoods commonGoodsView;
	
	/**
	 * Argument fields are filled from the fragment arguments in onCreate, before any view exists.
	 */
	@FragmentArg
	String bookid;
	@FragmentArg
	boolean isOnshelf;
	@FragmentArg
	TypeCondition type_condition;
	@FragmentArg
	CommonGoodsCfg commonCfg;
	@FragmentArg
	UserAccountInfo accountInfo;

	/**
	 * Stays null until getGoodDetailCommon succeeds; clicks on the goods view or next_btn
	 * before that loads are ignored.
	 */
	CommonGoods commonGoodsInfo;

	/**
	 * Runs each time a view is created and bound, so recreating the view fetches the goods detail
	 * again.
	 */
	@AfterViews
	void initViews() {
		title.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View btn) {
				getActivity().finish();
			}
		});

		// With isOnshelf false the next button is GONE and its handler cannot be reached by a tap.
		next_btn.setVisibility(isOnshelf ? View.VISIBLE : View.GONE);

		// The goods are looked up by bookid; the two null arguments are passed through as is.
		ServiceApi.getGoodDetailCommon(bookid, null, null,
				new MhhReqCallback<CommonGoods>(getActivity()) {

					@Override
					protected void onSuccess(CommonGoods data) {
						commonGoodsInfo = data;
						// The warning text is taken from a ZbSellManager built around the goods
						// just loaded.
						ZbSellManager sell = new ZbSellManager(FillSellingCommonSuccessFragment.this.getActivity(), commonGoodsInfo);
						warningBar.setText(sell.getWarningText());
						state.setText(commonGoodsInfo.state_desc);
						description.setText(commonGoodsInfo.state_hint);

						commonGoodsView.bind(commonGoodsInfo);
						
						// The ad request is nested in the detail callback because it needs the
						// goods' game_id and goods_type, both turned into strings here.
						ServiceApi.GetAdvertiseCfg("publish_suc", String.valueOf(commonGoodsInfo.game_id), String.valueOf(commonGoodsInfo.goods_type), 
		    			    			new MhhReqCallback<AdCfg>(){

											@Override
											protected void onSuccess(AdCfg data) {
												// The reply can arrive after onDestroyView has set
												// adBar to null or after the fragment has detached;
												// returning then leaves the screen untouched.
												if (adBar == null || getContext() == null) {
													return;
												}
												// Only a list of exactly one ad is shown; an empty
												// list, two or more entries, or a missing list
												// leaves the ad bar as the layout declares it.
												if(data.content != null && data.content.list != null && data.content.list.size() == 1){
									    				AdCfg.AdInfo info = data.content.list.get(0);
									    				String closeNaturalWeekFlag = adBar.getCloseTag(FillSellingCommonSuccessFragment.this.getContext());
														// When the tag stored by adBar equals this config's
														// update_time the bar is hidden; a config with a
														// different update_time is shown again.
														if(!StringUtil.isEmpty(closeNaturalWeekFlag) && closeNaturalWeekFlag.equals(data.update_time)){
									    					adBar.setVisibility(View.GONE);
									    				} else {
									    					// Without an image URL nothing changes, not even the
									    					// bar's visibility.
									    					if(info == null || StringUtil.isEmpty(info.img_url)){
									    						return;
									    					}else{
									    						adBar.setVisibility(View.VISIBLE);
									    						// update_time is stored on the bar, so the close tag
									    						// can later be compared with it, and init() is
									    						// called only after every setter.
									    						adBar.setUpdate_time(data.update_time);
									    						adBar.setUrl(info.link_url);
									    						adBar.setIsShowLabel(info.icon_flag);
									    						adBar.setImageUrl(info.img_url);
									    						adBar.init();
									    					}
									    				}
									    			}
									
											}
				    					
				    		});
					
					}
				});
	}
	
	/**
	 * The fragment built here serves only to produce its arguments Bundle, which is handed to
	 * GenericFragmentActivity.start together with the subclass.
	 */
	public static void go(Activity activity, String bookid,
			UserAccountInfo accountInfo, boolean isOnshelf,TypeCondition type_condition,CommonGoodsCfg commonCfg) {
		GenericFragmentActivity.start(activity,
				FillSellingCommonSuccessFragment_.class,
				FillSellingCommonSuccessFragment_.builder().bookid(bookid)
						.isOnshelf(isOnshelf).accountInfo(accountInfo).type_condition(type_condition).commonCfg(commonCfg)
						.build().getArguments());
	}

	@Click
	void home_btn() {
		// Goes to the home screen first, then finishes the activity holding this screen.
		HomeActivity.goHome(getActivity());
		getActivity().finish();
	}

	@Click
	void commonGoodsView() {
		if (commonGoodsInfo == null) {
			return;
		}
		DetailActivity.go(getActivity(), commonGoodsInfo.game_id, commonGoodsInfo.goods_type, commonGoodsInfo.book_id);
	}

	@Click
	void next_btn() {
		if (commonGoodsInfo == null) {
			return;
		}
		// Starts a new common sell for the same game, reusing this screen's own config, account
		// and type condition arguments.
		SMSkip.goCommonSell(commonGoodsInfo.game_id, commonGoodsInfo.game_name, commonCfg, accountInfo, getActivity(),type_condition);
	}

}
