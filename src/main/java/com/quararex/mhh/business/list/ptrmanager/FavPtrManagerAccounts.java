/*
 * Specialises the favourites list manager for Accounts records. It supplies FavItemViewAccount
 * rows and loads pages through ServiceApi.getFavList. Results are bound into the shared
 * PageManager, and a footer is added when a page comes back short or empty. Tapping a row opens
 * its detail screen; on return the first page is reloaded if the item is no longer a favourite. A
 * long press offers deletion.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.list.itemview.FavItemViewAccount;
import com.quararex.mhh.business.list.itemview.FavItemViewAccount_;
import com.quararex.mhh.business.personal.FavDeleteDialog;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GoodsListResponseAccount;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FavPtrManagerAccounts extends
		FavListViewBaseManager<Accounts, FavItemViewAccount> {

	public FavPtrManagerAccounts(BaseActivity context,
			PullToRefreshListView ptrList,
			PullToRefreshListViewManagerCallback callback,
			boolean autoHideEnabled) {
		super(context, ptrList, callback, autoHideEnabled);
	}

	@Override
	public void onListItemClick(final Accounts data,
								FavItemViewAccount view, int position) {

		if (data != null) {
			DetailActivity.go(context, data.game_id,
					Constants.getInnerGoodType(data.goods_type),
					data.book_id, "", null,new DefaultSampleCallback(){
						@Override
						public void onSuccess() {
							// Skips the recheck when Safeguard.ignorable(context) is true.
							if (Safeguard.ignorable(context)) {
								return;
							}
							// Registering the request key with the activity ties this request to
							// its request tags.
							context.addRequestTag(
									ServiceApi.isAccountFav(
											context,
											data.book_id,
											new MhhReqCallback<IsFavoriteResponse>(context) {

												@Override
												protected void onSuccess(
														IsFavoriteResponse result) {
													if (!result.isFavorite()) {
														loadFirstPage();
													}
												}
											}));
						}
					});
		}
	}

	@Override
	protected FavItemViewAccount initItemView() {
		return FavItemViewAccount_.build(context);
	}

	@Override
	public void requestDataAndLoadPage(ApiParams params, final int pageNo,
			final boolean isFirstPage, final boolean isRefresh) {
		String requeskey = ServiceApi.getFavList(context, params, pageNo,
				new MhhReqCallback<GoodsListResponseAccount>() {
					@Override
					protected void onSuccess(GoodsListResponseAccount result) {
						// The first non-refresh page ends the loading indicator; an empty result
						// shows the error state and returns without binding.
						if (isFirstPage && !isRefresh) {// 第一页并且不是刷新
							callback.hideLoading();
							if (result.list.isEmpty()) {
								callback.errorLoading();
								return;
							}else{
								// Fewer than 20 results on the first page adds a footer; for
								// example a first page of 12 items gets a footer and is then
								// bound.
								if(result.list.size() < 20){
									addFooterView();
								}
							}
						}

						// Any later empty page also adds the footer before binding, and bind still
						// receives the empty list.
						if (result.list.isEmpty()) {
							addFooterView();
						}
						pageManager.bind(result.list, pageNo);
					}

					@Override
					public void onFailure(ServiceException e) {
						super.onFailure(e);
						// On failure only the initial load hides the indicator, matching where
						// pageLoad showed it; PageManager is then told the page failed.
						if (isFirstPage && !isRefresh) {
							callback.hideLoading();
						}
						pageManager.onFailure();
					}
				});

		context.addRequestTag(requeskey);

	}

	@Override
	public void onListItemLongClick(final Accounts data,
			FavItemViewAccount view, int position) {
		FavDeleteDialog.newInstance(data.book_id,
				Constants.getInnerGoodType(data.goods_type),
				new FavDeleteDialog.DeleteListener() {
					@Override
					public void delete() {
						// Once the dialog confirms deletion, the record is removed from the
						// adapter directly, without reloading the page.
						pageManager.getAdapter().remove(data);
					}
				}).fixedShow(context);
	}

}
