/*
 * Shows the user's XuChong trades (TradeCondep items) as a paged pull-to-refresh list inside a
 * TradeListActivity, whose traderType is read by cast. requestDataAndLoadPage fetches pages into
 * pageManager. A tap creates a TradeManagerXuChong that may run the trade's state action. Changes
 * from those managers and from row views come back through onTradeChanged and onTradeDeleted,
 * which edit the adapter in place.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeXuChong;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeXuChong_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerXuChong;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeListResponseXuChong;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PtrManagerMyTradeXuChong extends PullToRefreshListViewBaseManager<TradeCondep, ItemViewMyTradeXuChong> implements TradeManagerXuChong.TradeChangedListener {

	public PtrManagerMyTradeXuChong(BaseActivity context, PullToRefreshListView especalList, PullToRefreshListViewManagerCallback callback, boolean useEndleassScroll) {
		super(context, especalList, callback, useEndleassScroll);
	}

	@Override
	protected ItemViewMyTradeXuChong initItemView() {
		// Each row view gets this manager as its listener, so changes triggered from a row flow
		// back here.
		return ItemViewMyTradeXuChong_.build(context).tradeType(((TradeListActivity) context).traderType).activity(context).tradeChangedListener(this);
	}

	@Override
	public void onListItemClick(TradeCondep t, ItemViewMyTradeXuChong v, int position) {
		if (t != null) {
			TradeManagerXuChong tm = new TradeManagerXuChong(context, ((TradeListActivity) context).traderType, t);
			tm.setTradeChangedListener(this);
			// Nothing happens for a null item or a trade whose state has no action.
			if (tm.hasStateAction()) {
				tm.doStateAction();
			}
		}
	}

	@Override
	public void onListItemLongClick(TradeCondep t, ItemViewMyTradeXuChong v, int position) {
	}

	@Override
	public void requestDataAndLoadPage(ApiParams p, final int pn, final boolean isFirstPage, final boolean isRefreshPage) {
		String tag = ServiceApi.getXuChongTradeList(context, p, pn, new MhhReqCallback<TradeListResponseXuChong>(context, false) {
			@Override
			protected void onSuccess(TradeListResponseXuChong result) {
				// The initial load, as opposed to a pull-to-refresh, clears the footer and hides
				// the loading view. An empty first page switches to the error state and returns
				// without binding. One with fewer than 20 items, e.g. 15, shows the footer
				// immediately.
				if (isFirstPage && !isRefreshPage) {
					removeFooterView();
					callback.hideLoading();
					if (result.list.isEmpty()) {
						callback.errorLoading();
						return;
					}
					else if (result.list.size() < 20) {
						addFooterView();
					}
				}
				// Reached by refreshes and later pages: an empty page adds the footer but is still
				// bound.
				if (result.list.isEmpty()) {
					addFooterView();
				}
				pageManager.bind(result.list, pn);
			}

			@Override
			public void onFailure(ServiceException ex) {
				super.onFailure(ex);
				// On failure the loading view is hidden only for the initial load, and pageManager
				// is always notified.
				if (isFirstPage && !isRefreshPage) {
					callback.hideLoading();
				}
				pageManager.onFailure();
			}
		});
		context.addRequestTag(tag);

	}

	@Override
	public void onTradeChanged(TradeCondep t) {
		ArrayAdapterCompat adapter = pageManager.getAdapter();
		// Finds the item with the same order_id and swaps in the new object at that index,
		// stopping at the first hit. The adapter is refreshed whether or not a match was found.
		for (int i = 0; i < adapter.getCount(); i++) {
			TradeCondep item = (TradeCondep) adapter.getItem(i);
			if (item.order_id.equals(t.order_id)) {
				adapter.remove(item);
				adapter.insert(t, i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTradeDeleted(TradeCondep t) {
		pageManager.getAdapter().remove(t);
	}

}
