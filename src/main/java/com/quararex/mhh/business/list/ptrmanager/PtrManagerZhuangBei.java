/*
 * Lists ZhuangBei goods in a paged pull-to-refresh list and opens the detail page on tap. Each
 * fetched page is decorated with coupon data before binding. For a logged-in user a second coupon
 * request runs, and binding waits for its result. Otherwise a new-user coupon from CouponUtil is
 * applied at once and the page is bound immediately.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.itemview.ItemViewZhuangBei;
import com.quararex.mhh.business.list.itemview.ItemViewZhuangBei_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GoodsListResponseZhuangBei;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.List;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PtrManagerZhuangBei extends PullToRefreshListViewBaseManager<ZhuangBei, ItemViewZhuangBei> {

	public PtrManagerZhuangBei(BaseActivity context, PullToRefreshListView especalList, PullToRefreshListViewManagerCallback callback, boolean useEndleassScroll) {
		super(context, especalList, callback, useEndleassScroll);
	}

	@Override
	protected ItemViewZhuangBei initItemView() {
		return ItemViewZhuangBei_.build(context);
	}

	@Override
	public void onListItemClick(ZhuangBei t, ItemViewZhuangBei v, int position) {

		if (t != null) {
			// The item's goods_type is converted with Constants.getInnerGoodType, and
			// "productSearchlistPage" is passed as the source page.
			DetailActivity.go(context, t.game_id, Constants.getInnerGoodType(t.goods_type), t.book_id, "productSearchlistPage");
		}
	}

	@Override
	public void onListItemLongClick(ZhuangBei t, ItemViewZhuangBei v, int position) {
	}

	@Override
	public void requestDataAndLoadPage(ApiParams p, final int pn, final boolean isFirstPage, final boolean isRefreshPage) {
		String tag = ServiceApi.getZhuangBeiList(p, pn, new MhhReqCallback<GoodsListResponseZhuangBei>(context, false) {
			@Override
			protected void onSuccess(GoodsListResponseZhuangBei result) {
				// Unlike the trade lists, no footer is removed here. An empty initial page shows
				// the error state and stops; one with fewer than 20 items gets the footer.
				if (isFirstPage && !isRefreshPage) {
					callback.hideLoading();
					if (result.list.isEmpty()) {
						callback.errorLoading();
						return;
					}
					else if (result.list.size() < 20) {
						addFooterView();
					}
				}
				// An empty page that gets this far, from a refresh or a later page, adds the
				// footer and returns without binding.
				if (result.list.isEmpty()) {
					addFooterView();
					return;
				} else {
					final List<ZhuangBei> goodList = result.list;
					boolean isLogin = ServiceGHomeApi.isLogin();
					if (isLogin) {
						// Only the first item's goods_type is sent, together with the base class's
						// gameId, and the returned coupons are applied to every item on the page.
						ServiceApi.queryCoupons(context, "99999",
								goodList.get(0).goods_type, String.valueOf(gameId), new MhhReqCallback<CouponResponse>() {
							@Override
							protected void onSuccess(CouponResponse response) {
								if (response.available!=null && response.available.size() > 0) {
									String commonCoupon = CouponUtil.getCoupon(response.available,1, String.valueOf(gameId));
									String minNewUserCoupon = CouponUtil.getMinNewUserCoupon(response.available, 1, String.valueOf(gameId));
									for (int i = 0; i < goodList.size(); i++) {
										ZhuangBei goods = goodList.get(i);
										// couponMinPrice is only overwritten by a non-empty value
										// other than "0". min_new_user_coupon is set on every
										// item, even when it is empty.
										if (StringUtil.isNotEmpty(commonCoupon) && !commonCoupon.equals("0")) {
											goods.couponMinPrice = commonCoupon;
										}
										goods.min_new_user_coupon = minNewUserCoupon;
									}
								}
								pageManager.bind(goodList, pn);
							}

							@Override
							public void onFailure(ServiceException ex) {
								super.onFailure(ex);
								// A failed coupon lookup still binds the undecorated page, so the
								// list does not stall on it.
								pageManager.bind(goodList, pn);
							}
						});
						// Binding happens inside the coupon callback, so returning here keeps the
						// page from being bound a second time below.
						return;
					} else {
						// When logged out, the new-user coupon comes from CouponUtil without a
						// request and is copied onto each item only if non-empty.
						String minNewUserCoupon = CouponUtil.getMinNewUserCoupon(1, String.valueOf(gameId));
						if (StringUtil.isNotEmpty(minNewUserCoupon)) {
							for (int i = 0; i < goodList.size(); i++) {
								ZhuangBei equip = goodList.get(i);
								equip.min_new_user_coupon = minNewUserCoupon;
							}
						}
					}
				}
				pageManager.bind(result.list, pn);
			}

			@Override
			public void onFailure(ServiceException ex) {
				super.onFailure(ex);
				// Only a failed initial load hides the loading view; pageManager is notified of
				// the failure either way.
				if (isFirstPage && !isRefreshPage) {
					callback.hideLoading();
				}
				pageManager.onFailure();
			}
		});
		context.addRequestTag(tag);

	}
}
