/*
 * Feeds a pull-to-refresh list of favorited ZhuangBei items built on FavListViewBaseManager.
 * getFavListZhuangBei fetches each page for pageManager. A tap opens the Weex detail page and,
 * when that page is destroyed, isZBJBFav decides whether to reload from page one. A long press
 * opens FavDeleteDialog, and the confirmed delete removes the row from the adapter without a
 * reload.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.itemview.FavItemViewZhuangBei;
import com.quararex.mhh.business.list.itemview.FavItemViewZhuangBei_;
import com.quararex.mhh.business.personal.FavDeleteDialog;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GoodsListResponseZhuangBei;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FavPtrManagerZhuangBei extends FavListViewBaseManager<ZhuangBei, FavItemViewZhuangBei> {

	public FavPtrManagerZhuangBei(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback, boolean autoLoadFirstPage) {
		super(context, listView, callback, autoLoadFirstPage);
	}

	@Override
	public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {

		String future = ServiceApi.getFavListZhuangBei(context, params, pageNo, new MhhReqCallback<GoodsListResponseZhuangBei>(context, false) {
			protected void onSuccess(GoodsListResponseZhuangBei t) {
				// This branch runs only for a first load that is not a pull refresh, the one case
				// that calls hideLoading here.
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
					// An empty result leaves the list unbound and shows the error; a short first
					// page such as 9 items gets the footer, and the later emptiness check passes
					// it by.
					if (t.list.isEmpty()) {
						callback.errorLoading();
						return;
					}else{
						if(t.list.size()<20){
							addFooterView();
						}
					}
				}
				// Refreshes and later pages reach here too; an empty result adds the footer before
				// the empty list is bound.
				if (t.list.isEmpty()) {
					addFooterView();
				}
				pageManager.bind(t.list, pageNo);
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
				}
				pageManager.onFailure();
			}

		});
		context.addRequestTag(future);
	}

	@Override
	protected FavItemViewZhuangBei initItemView() {
		return FavItemViewZhuangBei_.build(context);
	}

	@Override
	public void onListItemClick(final ZhuangBei item, FavItemViewZhuangBei view, int position) {
		if (item != null) {
			WeexServiceApi.goJinBiDetail(context, item.game_id, item.book_id, Constants.getInnerGoodType(item.goods_type), new WeexActivity.WeexActivityCallback() {
				@Override
				public void onDestroy() {
					// Runs after the Weex page closes; only a negative answer triggers
					// loadFirstPage.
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
	public void onListItemLongClick(final ZhuangBei item, FavItemViewZhuangBei view, int position) {
		// Uses the fixed type 1 and book_id only.
		FavDeleteDialog.newInstance(item.book_id, 1, new FavDeleteDialog.DeleteListener() {
			@Override
			public void delete() {
				pageManager.getAdapter().remove(item);
			}
		}).fixedShow(context);
	}
}
