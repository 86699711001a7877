/*
 * Feeds a pull-to-refresh list of favorited DaiLian items through FavListViewBaseManager's
 * pageManager, footer and loadFirstPage helpers. Pages come from getFavListDaiLian. A tap opens
 * DetailActivity and, on its success callback, asks isDLFav whether the item is still a favorite,
 * reloading from page one if not. A long press opens FavDeleteDialog and removes the row from the
 * adapter once deletion is confirmed.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.list.itemview.FavItemViewDaiLian;
import com.quararex.mhh.business.list.itemview.FavItemViewDaiLian_;
import com.quararex.mhh.business.personal.FavDeleteDialog;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.GoodsListResponseDailian;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FavPtrManagerDaiLian extends FavListViewBaseManager<DaiLian, FavItemViewDaiLian> {

	public FavPtrManagerDaiLian(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback, boolean autoLoadFirstPage) {
		super(context, listView, callback, autoLoadFirstPage);
	}

	@Override
	public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {

		String future = ServiceApi.getFavListDaiLian(context, params, pageNo, new MhhReqCallback<GoodsListResponseDailian>(context, false) {
			protected void onSuccess(GoodsListResponseDailian t) {
				// The loading-indicator and error callbacks belong to the initial load only;
				// refreshes and further pages skip this block.
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
					// Returning here means nothing is bound for an empty initial load; a page of,
					// say, 7 items adds the footer and is then bound.
					if (t.list.isEmpty()) {
						callback.errorLoading();
						return;
					}else{
						if(t.list.size()<20){
							addFooterView();
						}
					}
				}
				
				// For a refresh or later page, an empty list marks the end with the footer and is
				// still bound.
				if (t.list.isEmpty()) {
					addFooterView();
				}
				pageManager.bind(t.list, pageNo);
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				// pageManager.onFailure runs for every failure, after the indicator is hidden on
				// an initial load.
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
				}
				pageManager.onFailure();
			}

		});
		context.addRequestTag(future);
	}

	@Override
	protected FavItemViewDaiLian initItemView() {
		return FavItemViewDaiLian_.build(context);
	}

	@Override
	public void onListItemClick(final DaiLian item, FavItemViewDaiLian view, int position) {
		if (item != null) {
			DetailActivity.go(context, item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id, "", null, 0, "", new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					String future = ServiceApi.isDLFav(context, item.game_id, item.book_id, new MhhReqCallback<IsFavoriteResponse>() {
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
	public void onListItemLongClick(final DaiLian item, FavItemViewDaiLian view, int position) {
		// The row is removed locally through the adapter without a reload, and only from the
		// dialog's delete callback.
		FavDeleteDialog.newInstance(item.book_id, item.goods_type, new FavDeleteDialog.DeleteListener() {
			@Override
			public void delete() {
				pageManager.getAdapter().remove(item);
			}
		}).fixedShow(context);
	}
}
