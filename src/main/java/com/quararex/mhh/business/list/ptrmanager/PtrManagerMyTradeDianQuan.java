/*
 * Loads the user's point-voucher trades page by page into a pull-to-refresh list and keeps the
 * rows matched to trade actions. Each page comes from getDianQuanTradeList, with its rows in the
 * response's data field, and passes footer and loading handling before pageManager binds it. Trade
 * managers made on click and the row views both report to this object, which replaces changed rows
 * in place or removes deleted ones. The context must be a TradeListActivity, since traderType is
 * read from it by cast.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeDianQuan;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeDianQuan_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDianQuan;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeListResponseDianQuan;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的交易-【点券】模块
 */
public class PtrManagerMyTradeDianQuan extends PullToRefreshListViewBaseManager<TradeDianQuan, ItemViewMyTradeDianQuan> implements
        TradeManagerDianQuan.TradeChangedListener {

    public PtrManagerMyTradeDianQuan(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback,
                                     boolean applyPullToRefresh) {
        super(context, listView, callback, applyPullToRefresh);
    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int currentPage, final boolean isFirstPage, final boolean isRefresh) {

        String tag = ServiceApi.getDianQuanTradeList(context, params, currentPage, new MhhReqCallback<TradeListResponseDianQuan>(context, false) {

            @Override
            protected void onSuccess(TradeListResponseDianQuan obj) {
                // The first non-refresh load alone clears the footer and hides loading; if it
                // returns no rows, errorLoading runs and binding is skipped.
                if (isFirstPage && !isRefresh) {
                    removeFooterView();
                    callback.hideLoading();
                    if (obj.data.isEmpty()) {
                        callback.errorLoading();
                        return;
                    }
                    // Pages hold up to 20 rows, so a first page of, say, 15 is the whole list and
                    // the end footer is shown now.
                    if (obj.data.size() < 20) {
                        addFooterView();
                    }
                }
                // An empty later or refreshed page shows the end footer, and the empty list is
                // bound all the same.
                if (obj.data.isEmpty()) {
                    addFooterView();
                }
                pageManager.bind(obj.data, currentPage);
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // Hiding loading matters only for the initial load; every failed page still calls
                // pageManager.onFailure.
                if (isFirstPage && !isRefresh) {
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });
        // The tag returned by the request is handed to the activity so it can track the call.
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewMyTradeDianQuan initItemView() {
        // Rows get the activity's traderType and this object as their listener, so their trade
        // changes reach onTradeChanged and onTradeDeleted.
        return ItemViewMyTradeDianQuan_.build(context).tradeType(((TradeListActivity) context).traderType).activity(context)
                .tradeChangedListener(this);
    }

    @Override
    public void onListItemClick(TradeDianQuan item, ItemViewMyTradeDianQuan itemView, int position) {
        if (item != null) {
            // This manager runs a state action for the clicked voucher trade only when
            // hasStateAction says one exists.
            TradeManagerDianQuan tradeManager = new TradeManagerDianQuan(context, ((TradeListActivity) context).traderType, item);
            tradeManager.setTradeChangedListener(this);
            if (tradeManager.hasStateAction())
                tradeManager.doStateAction();
        }
    }

    @Override
    public void onListItemLongClick(TradeDianQuan item, ItemViewMyTradeDianQuan itemView, int position) {
    }

    @Override
    public void onTradeChanged(TradeDianQuan item) {
        //刷新listview
        ArrayAdapterCompat adapter = pageManager.getAdapter();
        // Matching by order_id, the first hit is removed and the updated item inserted at the same
        // index, keeping the row in place; without a hit only the redraw happens.
        for (int i = 0; i < adapter.getCount(); i++) {
            TradeDianQuan member = (TradeDianQuan) adapter.getItem(i);
            if (member.order_id.equals(item.order_id)) {
                adapter.remove(member);
                adapter.insert(item, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The deleted item object is removed straight from the adapter, with no separate redraw call.
     */
    @Override
    public void onTradeDeleted(TradeDianQuan item) {
        //刷新listview
        pageManager.getAdapter().remove(item);
    }
}
