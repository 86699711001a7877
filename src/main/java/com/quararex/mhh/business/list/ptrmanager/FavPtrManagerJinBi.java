/*
 * Feeds a pull-to-refresh list of favorited JinBi items filtered by a trade mode fixed at
 * construction. Pages come from getFavListJinBi with that mode and go to the base class's
 * pageManager. A tap opens the Weex detail page and, once it is destroyed, checks isZBJBFav to
 * reload from page one if the favorite was dropped. A long press deletes through FavDeleteDialog
 * and removes the row locally.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.itemview.FavItemViewJinBi;
import com.quararex.mhh.business.list.itemview.FavItemViewJinBi_;
import com.quararex.mhh.business.personal.FavDeleteDialog;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GoodsListResponseJinBi;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FavPtrManagerJinBi extends FavListViewBaseManager<JinBi, FavItemViewJinBi> {

	/**
	 * Set once in the constructor and sent with every page request, so one instance lists a single
	 * trade mode.
	 */
	private int tradeMode;

	public FavPtrManagerJinBi(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback, boolean autoLoadFirstPage, final int tradeMode) {
		super(context, listView, callback, autoLoadFirstPage);
		this.tradeMode = tradeMode;
	}

	@Override
	public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {

		String future = ServiceApi.getFavListJinBi(context, params, pageNo, tradeMode, new MhhReqCallback<GoodsListResponseJinBi>(context, false) {
			protected void onSuccess(GoodsListResponseJinBi t) {
				if (isFirstPage && !isRefresh) {
					callback.hideLoading();
					// On the initial non-refresh load, an empty result shows the error state and
					// skips bind; 1 to 19 items, e.g. 3, adds the footer before binding.
					if (t.list.isEmpty()) {
						callback.errorLoading();
						return;
					}else{
						if(t.list.size()<20){
							addFooterView();
						}
					}
				}
				// Covers refreshes and later pages, where an empty result gets the footer and is
				// bound anyway.
				if (t.list.isEmpty()) {
					addFooterView();
				}
				pageManager.bind(t.list, pageNo);
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				if (isFirstPage && !isRefresh) {
					// Only the initial load hides the indicator; pageManager.onFailure follows in
					// every case.
					callback.hideLoading();
				}
				pageManager.onFailure();
			}

		});
		context.addRequestTag(future);
	}

	@Override
	protected FavItemViewJinBi initItemView() {
		return FavItemViewJinBi_.build(context);
	}

	@Override
	public void onListItemClick(final JinBi item, FavItemViewJinBi view, int position) {
		if (item != null) {
			WeexServiceApi.goJinBiDetail(context, item.game_id, item.book_id, Constants.getInnerGoodType(item.goods_type), new WeexActivity.WeexActivityCallback() {
				@Override
				public void onDestroy() {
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
	public void onListItemLongClick(final JinBi item, FavItemViewJinBi view, int position) {
		// Type 5 is passed as a fixed constant rather than derived from goods_type.
		FavDeleteDialog.newInstance(item.book_id, 5, new FavDeleteDialog.DeleteListener() {
			@Override
			public void delete() {
				pageManager.getAdapter().remove(item);
			}
		}).fixedShow(context);
	}
}
