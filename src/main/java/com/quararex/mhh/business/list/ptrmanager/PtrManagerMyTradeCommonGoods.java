/*
 * Loads the user's common-goods trades for one goods_type page by page into a pull-to-refresh list
 * and keeps the rows in step with trade actions. The goods_type given to the constructor goes to
 * the base class, and each page request reads it back for getCommonGoodsTradeList. Each page
 * result passes through footer and loading handling before pageManager binds it. Row views and
 * click-created trade managers report back to this object, which then replaces or removes adapter
 * rows. The context must be a TradeListActivity for the traderType casts to succeed.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeCommonGoods;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeCommonGoods_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerCommonGoods;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeListResponseCommonGoods;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的交易-【装备】模块
 */
public class PtrManagerMyTradeCommonGoods extends PullToRefreshListViewBaseManager<TradeCommonGoods, ItemViewMyTradeCommonGoods> implements
        TradeManagerCommonGoods.TradeChangedListener {

    public PtrManagerMyTradeCommonGoods(BaseActivity context, String goods_type, PullToRefreshListView listView,
                                        PullToRefreshListViewManagerCallback callback, boolean applyPullToRefresh) {
        super(context, goods_type, listView, callback, applyPullToRefresh);
    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int currentPage, final boolean isFirstPage, final boolean isRefresh) {

        // A single request covers one page for the stored goods_type; the callback's success and
        // failure paths both report back to pageManager, apart from an empty first load.
        String tag = ServiceApi.getCommonGoodsTradeList(context, params, goods_type, currentPage,
                new MhhReqCallback<TradeListResponseCommonGoods>(context, false) {

                    @Override
                    protected void onSuccess(TradeListResponseCommonGoods obj) {
                        // Footer and loading cleanup apply only to the first non-refresh load, and
                        // an empty result there ends in errorLoading without binding anything.
                        if (isFirstPage && !isRefresh) {
                            removeFooterView();
                            callback.hideLoading();
                            if (obj.data.isEmpty()) {
                                callback.errorLoading();
                                return;
                            }
                            // With a page size of 20, a short first page such as 7 rows is also
                            // the last, so the end footer goes up immediately.
                            if (obj.data.size() < 20) {
                                addFooterView();
                            }
                        }
                        // An empty later or refreshed page shows the end footer and is still
                        // bound, so pageManager sees the empty page.
                        if (obj.data.isEmpty()) {
                            addFooterView();
                        }

                        pageManager.bind(obj.data, currentPage);
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        super.onFailure(e);
                        // Only the initial load showed the loading indicator, so only that case
                        // hides it; pageManager.onFailure runs for every failed page.
                        if (isFirstPage && !isRefresh) {
                            callback.hideLoading();
                        }
                        pageManager.onFailure();
                    }
                });
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewMyTradeCommonGoods initItemView() {
        // Row views are built with the activity's traderType and this manager as the trade
        // listener, so edits made inside a row reach this class.
        return ItemViewMyTradeCommonGoods_.build(context).tradeType(((TradeListActivity) context).traderType).activity(context)
                .tradeChangedListener(this);
    }

    @Override
    public void onListItemClick(TradeCommonGoods item, ItemViewMyTradeCommonGoods itemView, int position) {
        if (item != null) {
            // The trade manager gets the same listener; doStateAction runs only when
            // hasStateAction is true, otherwise the click does nothing further.
            TradeManagerCommonGoods tradeManager = new TradeManagerCommonGoods(context, ((TradeListActivity) context).traderType, item);
            tradeManager.setTradeChangedListener(this);
            if (tradeManager.hasStateAction())
                tradeManager.doStateAction();
        }
    }

    @Override
    public void onListItemLongClick(TradeCommonGoods item, ItemViewMyTradeCommonGoods itemView, int position) {
    }

    @Override
    public void onTradeChanged(TradeCommonGoods item) {
        //刷新listview
        ArrayAdapterCompat adapter = pageManager.getAdapter();
        // Replacement keeps the list order: the row whose order_id matches is removed and the new
        // item inserted at that index, stopping at the first match. An unmatched item leaves the
        // rows as they were before the redraw.
        for (int i = 0; i < adapter.getCount(); i++) {
            TradeCommonGoods member = (TradeCommonGoods) adapter.getItem(i);
            if (member.order_id.equals(item.order_id)) {
                adapter.remove(member);
                adapter.insert(item, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletion goes straight to the adapter with the reported item object, with no separate redraw
     * call here.
     */
    @Override
    public void onTradeDeleted(TradeCommonGoods item) {
        //刷新listview
        pageManager.getAdapter().remove(item);
    }
}
