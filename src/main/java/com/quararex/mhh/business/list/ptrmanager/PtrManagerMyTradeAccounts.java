/*
 * Loads the current user's account trades page by page into a pull-to-refresh list and keeps the
 * rows in step with trade actions. requestDataAndLoadPage fetches one page through
 * ServiceApi.getTradeList, handles the loading indicator and the end-of-list footer, then hands
 * the rows to the inherited pageManager. initItemView and onListItemClick both register this
 * object as the trade listener, so onTradeChanged and onTradeDeleted edit the adapter after a row
 * view or trade manager acts. The hosting context must be a TradeListActivity, because its
 * traderType is read through a cast.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeAccount;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeAccount_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeListResponseAccount;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的交易-【账号】模块
 */
public class PtrManagerMyTradeAccounts extends PullToRefreshListViewBaseManager<TradeAccount, ItemViewMyTradeAccount> implements TradeManagerAccount.TradeChangedListener {

    public PtrManagerMyTradeAccounts(BaseActivity context, PullToRefreshListView listView, PullToRefreshListViewManagerCallback callback, boolean applyPullToRefresh) {
        super(context, listView, callback, applyPullToRefresh);
    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int currentPage, final boolean isFirstPage, final boolean isRefresh) {
        String tag = ServiceApi.getTradeList(context, params, currentPage, new MhhReqCallback<TradeListResponseAccount>(context, false) {

            @Override
            protected void onSuccess(TradeListResponseAccount obj) {
                // Only the initial load, not a pull-to-refresh, clears the footer and hides the
                // loading indicator; an empty first page is reported through errorLoading and
                // nothing is bound.
                if (isFirstPage && !isRefresh) {
                    removeFooterView();
                    callback.hideLoading();
                    if (obj.data.isEmpty()) {
                        callback.errorLoading();
                        return;
                    }
                    // Fewer than 20 rows on the first page means there is no further page, so the
                    // end footer is shown at once: 12 rows add it, 20 rows leave it off.
                    if (obj.data.size() < 20)
                        addFooterView();
                }
                // A later or refreshed page that comes back empty marks the end of the list, and
                // the empty list is still bound for that page number.
                if (obj.data.isEmpty()) {
                    addFooterView();
                }
                pageManager.bind(obj.data, currentPage);
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // The loading indicator belongs only to the initial load, so it is hidden just in
                // that case, while pageManager is told of every failure.
                if (isFirstPage && !isRefresh) {
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });
        // The returned tag is handed to the activity so that it can track this pending request.
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewMyTradeAccount initItemView() {
        // Each row view gets the activity's traderType and this manager as its listener, so trade
        // changes raised from a row come back to onTradeChanged or onTradeDeleted.
        return ItemViewMyTradeAccount_.build(context).tradeType(((TradeListActivity) context).traderType).activity(context).tradeChangedListener(this);
    }

    @Override
    public void onListItemClick(TradeAccount item, ItemViewMyTradeAccount itemView, int position) {
        if (item != null) {
            // goods_type "2" is a consignment (寄售) item
            if(item.goods_type==Integer.valueOf("2").intValue()){
                  TradeManagerJiShou tradeManager = new TradeManagerJiShou(context, ((TradeListActivity) context).traderType, item);
                  tradeManager.setTradeChangedListener(this);
                  if (tradeManager.hasStateAction())
                      tradeManager.doStateAction();
            }else{
                // Every other goods_type goes through the account trade manager; either manager
                // runs its state action only when hasStateAction reports one.
                TradeManagerAccount tradeManager = new TradeManagerAccount(context, ((TradeListActivity) context).traderType, item);
                tradeManager.setTradeChangedListener(this);
                  if (tradeManager.hasStateAction())
                      tradeManager.doStateAction();
            }
        }
    }

    @Override
    public void onListItemLongClick(TradeAccount item, ItemViewMyTradeAccount itemView, int position) {
    }

    @Override
    public void onTradeChanged(TradeAccount item) {
        //刷新listview
        ArrayAdapterCompat adapter = pageManager.getAdapter();
        // Rows are matched by order_id; the first match is removed and the updated item is
        // inserted at the same index, so the row keeps its place. If no row matches, nothing
        // changes apart from the redraw below.
        for (int i = 0; i < adapter.getCount(); i++) {
            TradeAccount member = (TradeAccount) adapter.getItem(i);
            if (member.order_id.equals(item.order_id)) {
                adapter.remove(member);
                adapter.insert(item, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the row by passing the given item object to the adapter; no separate redraw call is
     * made here.
     */
    @Override
    public void onTradeDeleted(TradeAccount item) {
        //刷新listview
        pageManager.getAdapter().remove(item);
    }
}
