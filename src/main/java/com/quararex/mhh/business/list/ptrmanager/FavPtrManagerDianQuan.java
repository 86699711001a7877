/*
 * Feeds a pull-to-refresh list of favorited DianQuan items, relying on FavListViewBaseManager for
 * pageManager, footer handling and loadFirstPage. getDianQuanFavList supplies each page. Tapping a
 * row opens DetailActivity, whose success callback triggers isDianQuanFav and a reload from page
 * one when the favorite is gone. A long press shows FavDeleteDialog and drops the row from the
 * adapter on delete.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.list.itemview.FavItemViewDianQuan;
import com.quararex.mhh.business.list.itemview.FavItemViewDianQuan_;
import com.quararex.mhh.business.personal.FavDeleteDialog;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.GoodsListResponseDianQuan;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FavPtrManagerDianQuan extends FavListViewBaseManager<DianQuan, FavItemViewDianQuan> {

	public FavPtrManagerDianQuan(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback, boolean autoLoadFirstPage) {
		super(context, listView, callback, autoLoadFirstPage);
	}

	@Override
	public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
		String future = ServiceApi.getDianQuanFavList(context, params, pageNo, new MhhReqCallback<GoodsListResponseDianQuan>(context, false) {
			protected void onSuccess(GoodsListResponseDianQuan t) {
				// The first page fetched without a refresh is the one that ends the loading
				// indicator and may show the error state.
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
					if (t.list.isEmpty()) {
						callback.errorLoading();
						return;
					}else{
						// Fewer than 20 items on that first page, e.g. 15, adds the footer;
						// exactly 20 or more leaves it off.
						if(t.list.size()<20){
							addFooterView();
						}
					}
				}
				// Any other empty page ends with the footer, and bind still receives the empty
				// list.
				if (t.list.isEmpty()) {
					addFooterView();
				}
				pageManager.bind(t.list, pageNo);
			}

			@Override
			public void onFailure(ServiceException e) {
				// Base failure handling runs before the indicator and pageManager are updated.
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
	protected FavItemViewDianQuan initItemView() {
		return FavItemViewDianQuan_.build(context);
	}

	@Override
	public void onListItemClick(final DianQuan item, FavItemViewDianQuan view, int position) {
		if (item != null) {
			DetailActivity.go(context, item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id, "", null, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					String future = ServiceApi.isDianQuanFav(context, item.game_id, item.book_id, new MhhReqCallback<IsFavoriteResponse>() {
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
	public void onListItemLongClick(final DianQuan item, FavItemViewDianQuan view, int position) {
		// The dialog takes the game id passed through Integer.valueOf plus the fixed type 9,
		// unlike the two-argument form used for the other favorite lists.
		FavDeleteDialog.newInstance(Integer.valueOf(item.game_id), item.book_id, 9, new FavDeleteDialog.DeleteListener() {
			@Override
			public void delete() {
				pageManager.getAdapter().remove(item);
			}
		}).fixedShow(context);
	}
}
