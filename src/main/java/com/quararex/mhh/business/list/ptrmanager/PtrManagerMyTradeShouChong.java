/*
 * Shows the user's ShouChong trades (TradeDep items) as a paged pull-to-refresh list inside a
 * TradeListActivity, whose traderType is read by cast. requestDataAndLoadPage loads one page at a
 * time into pageManager. A tap hands the trade to a TradeManagerShouChong. Those managers and the
 * row views send edits back through onTradeChanged and onTradeDeleted, which update the adapter
 * directly rather than reloading.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeShouChong;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeShouChong_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerShouChong;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeListResponseShouChong;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PtrManagerMyTradeShouChong extends PullToRefreshListViewBaseManager<TradeDep, ItemViewMyTradeShouChong> implements TradeManagerShouChong.TradeChangedListener {

	public PtrManagerMyTradeShouChong(BaseActivity context, PullToRefreshListView especalList, PullToRefreshListViewManagerCallback callback, boolean useEndleassScroll) {
		super(context, especalList, callback, useEndleassScroll);
	}

	@Override
	protected ItemViewMyTradeShouChong initItemView() {
		// The row view is wired to this manager as its change listener, so row-level edits land in
		// onTradeChanged or onTradeDeleted.
		return ItemViewMyTradeShouChong_.build(context).tradeType(((TradeListActivity) context).traderType).activity(context).tradeChangedListener(this);
	}

	@Override
	public void onListItemClick(TradeDep t, ItemViewMyTradeShouChong v, int position) {
		if (t != null) {
			TradeManagerShouChong tm = new TradeManagerShouChong(context, ((TradeListActivity) context).traderType, t);
			tm.setTradeChangedListener(this);
			// Taps on trades without a state action, or on null items, are ignored.
			if (tm.hasStateAction()) {
				tm.doStateAction();
			}
		}
	}

	@Override
	public void onListItemLongClick(TradeDep t, ItemViewMyTradeShouChong v, int position) {
	}

	@Override
	public void requestDataAndLoadPage(ApiParams p, final int pn, final boolean isFirstPage, final boolean isRefreshPage) {
		String tag = ServiceApi.getShouChongTradeList(context, p, pn, new MhhReqCallback<TradeListResponseShouChong>(context, false) {
			@Override
			protected void onSuccess(TradeListResponseShouChong result) {
				// The first non-refresh load owns the loading view and the footer. If it comes
				// back empty the error state is shown and nothing is bound. Fewer than 20 items,
				// for example 7, adds the footer because no further page is expected.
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
				// For refreshes and later pages, an empty result adds the footer and is then bound
				// as usual.
				if (result.list.isEmpty()) {
					addFooterView();
				}
				pageManager.bind(result.list, pn);
			}

			@Override
			public void onFailure(ServiceException ex) {
				super.onFailure(ex);
				// Only the initial load hides the loading view on failure; pageManager is told of
				// the failure in every case.
				if (isFirstPage && !isRefreshPage) {
					callback.hideLoading();
				}
				pageManager.onFailure();
			}
		});
		context.addRequestTag(tag);

	}

	@Override
	public void onTradeChanged(TradeDep t) {
		ArrayAdapterCompat adapter = pageManager.getAdapter();
		// The updated trade replaces the entry with the same order_id at that index; only the
		// first match is replaced. The adapter is notified even when nothing matched.
		for (int i = 0; i < adapter.getCount(); i++) {
			TradeDep item = (TradeDep) adapter.getItem(i);
			if (item.order_id.equals(t.order_id)) {
				adapter.remove(item);
				adapter.insert(t, i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTradeDeleted(TradeDep t) {
		pageManager.getAdapter().remove(t);
	}

}
