/*
 * Loads the user's power-leveling trades page by page into a pull-to-refresh list and mirrors
 * trade actions back into its rows. requestDataAndLoadPage asks getDaiLianTradeList for one page,
 * whose rows arrive in the response's list field rather than a data field. Loading and footer
 * state is settled before pageManager binds the page. Row views and click-created trade managers
 * use this object as their listener, and it then swaps or removes adapter rows. The context is
 * cast to TradeListActivity to read traderType, so it must be one.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeDailian;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeDailian_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDaiLian;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeListResponseDailLian;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的交易-【代练】模块
 */
public class PtrManagerMyTradeDaiLian extends PullToRefreshListViewBaseManager<TradeDailian, ItemViewMyTradeDailian> implements TradeManagerDaiLian.TradeChangedListener {

    public PtrManagerMyTradeDaiLian(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback,
                                    boolean applyPullToRefresh) {
        super(context, listView, callback, applyPullToRefresh);
    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int currentPage, final boolean isFirstPage, final boolean isRefresh) {

        String tag = ServiceApi.getDaiLianTradeList(context, params, currentPage, new MhhReqCallback<TradeListResponseDailLian>(context, false) {

            @Override
            protected void onSuccess(TradeListResponseDailLian obj) {
                // On the initial, non-refresh load the footer is reset and loading hidden; an
                // empty list there goes to errorLoading and nothing is bound.
                if (isFirstPage && !isRefresh) {
                    removeFooterView();
                    callback.hideLoading();
                    if (obj.list.isEmpty()) {
                        callback.errorLoading();
                        return;
                    }
                    // A first page shorter than 20 rows, for example 5, has nothing after it, so
                    // the end footer is added right away.
                    if (obj.list.size() < 20) {
                        addFooterView();
                    }
                }
                // Any other empty page shows the end footer while the empty list is still bound
                // for currentPage.
                if (obj.list.isEmpty()) {
                    addFooterView();
                }
                pageManager.bind(obj.list, currentPage);
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // The loading indicator is tied to the initial load, so only that case hides it;
                // pageManager is notified of every failure.
                if (isFirstPage && !isRefresh) {
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });
        // The tag from getDaiLianTradeList is registered with the activity, which then tracks this
        // pending request.
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewMyTradeDailian initItemView() {
        // Each row carries traderType and this listener, so trade changes made from a row come
        // back here.
        return ItemViewMyTradeDailian_.build(context).tradeType(((TradeListActivity) context).traderType).activity(context)
                .tradeChangedListener(this);
    }

    @Override
    public void onListItemClick(TradeDailian item, ItemViewMyTradeDailian itemView, int position) {
        if (item != null) {
            // The manager reports changes to this object; its state action runs only when
            // hasStateAction returns true.
            TradeManagerDaiLian tradeManager = new TradeManagerDaiLian(context, ((TradeListActivity) context).traderType, item);
            tradeManager.setTradeChangedListener(this);
            if (tradeManager.hasStateAction())
                tradeManager.doStateAction();
        }
    }

    @Override
    public void onListItemLongClick(TradeDailian item, ItemViewMyTradeDailian itemView, int position) {
    }

    @Override
    public void onTradeChanged(TradeDailian item) {
        //刷新listview
        ArrayAdapterCompat adapter = pageManager.getAdapter();
        // The first row with the same order_id is removed and the updated item is put back at that
        // index, so its position holds; no match leaves the rows untouched before the redraw.
        for (int i = 0; i < adapter.getCount(); i++) {
            TradeDailian member = (TradeDailian) adapter.getItem(i);
            if (member.order_id.equals(item.order_id)) {
                adapter.remove(member);
                adapter.insert(item, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the reported item object from the adapter without a separate redraw call.
     */
    @Override
    public void onTradeDeleted(TradeDailian item) {
        //刷新listview
        pageManager.getAdapter().remove(item);
    }
}
