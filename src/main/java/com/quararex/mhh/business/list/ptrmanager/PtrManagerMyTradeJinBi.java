/*
 * Loads the user's gold-coin trades page by page into a pull-to-refresh list, filtered by a
 * tradeMode value fixed at construction. Each page comes from getJinBiTradeList, with its rows in
 * the response's list field, and passes footer and loading handling before pageManager binds it.
 * Row views and click-created trade managers use this object as their listener, so changed trades
 * are swapped in place and deleted ones removed. The context must be a TradeListActivity for the
 * traderType casts.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeJinBi;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeJinBi_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJinBi;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeListResponseJinBi;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的交易-【金币】模块
 */
public class PtrManagerMyTradeJinBi extends PullToRefreshListViewBaseManager<TradeJinBi,ItemViewMyTradeJinBi> implements TradeManagerJinBi.TradeChangedListener {

	/**
	 * Set once by the constructor and passed unchanged to every getJinBiTradeList call.
	 */
	private int tradeMode;

	public PtrManagerMyTradeJinBi(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback,
			boolean applyPullToRefresh,int tradeMode) {
		super(context, listView, callback, applyPullToRefresh);
		this.tradeMode=tradeMode;
	}

	@Override
	public void requestDataAndLoadPage(ApiParams params,final int currentPage,final boolean isFirstPage,final  boolean isRefresh) {
		String tag=ServiceApi.getJinBiTradeList(context, params, currentPage,tradeMode, new MhhReqCallback<TradeListResponseJinBi>(context,false) {

			@Override
			protected void onSuccess(TradeListResponseJinBi obj) {
				// Only the initial non-refresh load clears the footer and hides loading; an empty
				// list there ends in errorLoading with nothing bound.
				if (isFirstPage&&!isRefresh){
                    removeFooterView();
                    callback.hideLoading();
					if (obj.list.isEmpty()) {
						callback.errorLoading();
						return;
					}
					// A first page under 20 rows, such as 3, is the last one, so the end footer is
					// added now.
					if (obj.list.size()<20) addFooterView();
                }
				// Any other empty page shows the end footer, and the empty list is still bound.
				if (obj.list.isEmpty()) addFooterView();
				pageManager.bind(obj.list, currentPage);
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				// Loading is hidden only for the initial load, while pageManager.onFailure runs on
				// every failure.
				if (isFirstPage&&!isRefresh){
                    callback.hideLoading();
                }
				pageManager.onFailure();
			}
		});
		context.addRequestTag(tag);
	}
	@Override
	protected ItemViewMyTradeJinBi initItemView() {
		return ItemViewMyTradeJinBi_.build(context).tradeType(((TradeListActivity) context).traderType).activity(context).tradeChangedListener(this);
	}

	@Override
	public void onListItemClick(TradeJinBi item, ItemViewMyTradeJinBi itemView, int position) {
		if (item != null) {
			// The manager reports changes here and acts only when hasStateAction returns true.
			TradeManagerJinBi tradeManager = new TradeManagerJinBi(context,((TradeListActivity) context).traderType, item);
			tradeManager.setTradeChangedListener(this);
			if (tradeManager.hasStateAction()) {
				tradeManager.doStateAction();
			}
		}
	}

	@Override
	public void onListItemLongClick(TradeJinBi item, ItemViewMyTradeJinBi itemView, int position) {
	}

    @Override
    public void onTradeChanged(TradeJinBi item) {
        //刷新listview
        ArrayAdapterCompat adapter=pageManager.getAdapter();
        // The first row whose order_id matches is replaced at the same index; when no row matches,
        // only the redraw runs.
        for(int i=0;i<adapter.getCount();i++ ){
            TradeJinBi member= (TradeJinBi) adapter.getItem(i);
            if(member.order_id.equals(item.order_id)){
                adapter.remove(member);
                adapter.insert(item,i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the reported item object from the adapter, with no separate redraw call here.
     */
    @Override
    public void onTradeDeleted(TradeJinBi item) {
        //刷新listview
        pageManager.getAdapter().remove(item);
    }
}
