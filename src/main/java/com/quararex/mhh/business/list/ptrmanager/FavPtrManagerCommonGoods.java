/*
 * Feeds a pull-to-refresh list of favorited common goods, using the paging and footer helpers of
 * FavListViewBaseManager. Each page is fetched through getFavListZhuangBei and handed to
 * pageManager. Tapping a row opens the Weex detail page and re-checks the favorite when that page
 * closes, and a long press offers deletion that drops the row locally.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.itemview.FavItemViewCommonGoods;
import com.quararex.mhh.business.list.itemview.FavItemViewCommonGoods_;
import com.quararex.mhh.business.personal.FavDeleteDialog;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GoodsListResponseZhuangBei;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FavPtrManagerCommonGoods extends FavListViewBaseManager<CommonGoods, FavItemViewCommonGoods> {

	public FavPtrManagerCommonGoods(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback, boolean autoLoadFirstPage) {
		super(context, listView, callback, autoLoadFirstPage);
	}

	@Override
	public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {

		String future = ServiceApi.getFavListZhuangBei(context, params, pageNo, new MhhReqCallback<GoodsListResponseZhuangBei>(context, false) {
			protected void onSuccess(GoodsListResponseZhuangBei t) {
				// Only the first, non-refresh load drives the loading callback; later pages and
				// pull refreshes report through pageManager alone.
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
					// An empty initial load shows the error state and returns before bind. A
					// nonempty one under 20 items, say 12, gets the footer here, and the emptiness
					// check below then skips it.
					if (t.list.isEmpty()) {
						callback.errorLoading();
						return;
					}else{
						if(t.list.size()<20){
							addFooterView();
						}
					}
				}
				// On refreshes and later pages, an empty result adds the footer yet still binds
				// the empty list for this pageNo.
				if (t.list.isEmpty()) {
					addFooterView();
				}
				pageManager.bind(t.list, pageNo);
			}
			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				// Whatever page failed, pageManager.onFailure still runs after the indicator is
				// hidden.
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
				}
				pageManager.onFailure();
			}

		});
		context.addRequestTag(future);
	}

	@Override
	protected FavItemViewCommonGoods initItemView() {
		return FavItemViewCommonGoods_.build(context);
	}

	@Override
	public void onListItemClick(final CommonGoods item, FavItemViewCommonGoods view, int position) {
		if (item != null) {
			WeexServiceApi.goJinBiDetail(context, item.game_id, item.book_id, Constants.getInnerGoodType(item.goods_type), new WeexActivity.WeexActivityCallback() {
				@Override
				public void onDestroy() {
					// The check fires when the Weex page is destroyed; a still-favorited item
					// leaves the list as it is.
					String future = ServiceApi.isZBJBFav(context, item.game_id, item.book_id, new MhhReqCallback<IsFavoriteResponse>(context) {
						@Override
						protected void onSuccess(IsFavoriteResponse t) {
							if (!t.isFavorite()) { // 车 中途取消了收藏 重新刷新下列表
								loadFirstPage();
							}
						}
					});
					context.addRequestTag(future);
				}
			});
		}
	}

	@Override
	public void onListItemLongClick(final CommonGoods item, FavItemViewCommonGoods view, int position) {
		FavDeleteDialog.newInstance(item.book_id, Constants.getInnerGoodType(item.goods_type), new FavDeleteDialog.DeleteListener() {
			@Override
			public void delete() {
				pageManager.getAdapter().remove(item);
			}
		}).fixedShow(context);
	}
}
