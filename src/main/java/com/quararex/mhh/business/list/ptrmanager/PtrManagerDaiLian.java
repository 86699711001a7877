/*
 * Loads pages of DaiLian goods into a pull-to-refresh list, logs analytics events when an item is
 * tapped, and removes an item from the adapter when the detail flow reports it deleted. A tap
 * builds a GoodsManagerDaiLian, registers this manager as its goods-changed listener, and only
 * then calls goDetail. The listener methods onInGameMoneyChanged and onDeleteGood are implemented
 * here for that registration. Page loads bind the response list directly, with no coupon step.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.manager.goods.DaiLianManager;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerDaiLian;
import com.quararex.mhh.business.list.itemview.ItemViewDaiLianGoodsList;
import com.quararex.mhh.business.list.itemview.ItemViewDaiLianGoodsList_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.GoodsListResponseDailian;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.umeng.analytics.MobclickAgent;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Implements DaiLianManager.InGameMoneyChangedListener so that it can be passed to
 * setGoodsChangedListener in onListItemClick.
 */
public class PtrManagerDaiLian extends PullToRefreshListViewBaseManager<DaiLian, ItemViewDaiLianGoodsList> implements DaiLianManager.InGameMoneyChangedListener {
    public PtrManagerDaiLian(BaseActivity context, PullToRefreshListView pullToRefreshListView, PullToRefreshListViewManagerCallback callback, boolean isAutoLoadOnBottom) {
        super(context, pullToRefreshListView, callback, isAutoLoadOnBottom);
    }

    @Override
    protected ItemViewDaiLianGoodsList initItemView() {
        return ItemViewDaiLianGoodsList_.build(context);
    }


    @Override
    public void onListItemClick(DaiLian dailian, ItemViewDaiLianGoodsList itemView, int position) {
        if (dailian != null) {
            // matrix_name is dereferenced for every tapped item before the type check, so it is
            // expected to be non-null.
            String gameName = dailian.matrix_name.game_name;
            // Goods types 7 and 8 each log a general event, then a per-game event when the name
            // equals one of three fixed strings, and then an event suffixed with gameId, e.g.
            // gameId 12 gives "daiLianSeek12". Any other type logs nothing.
            if (7 == dailian.goods_type) {
                MobclickAgent.onEvent(context, "daiLianSeek");
                if ("\u738b\u8005\u8363\u8000".equals(gameName)) {
                    MobclickAgent.onEvent(context, "daiLianSeekWZRY");
                } else if("\u9f99\u4e4b\u8c37".equals(gameName)) {
                    MobclickAgent.onEvent(context,"daiLianSeekLZG");
                }else if("\u82f1\u96c4\u8054\u76df".equals(gameName)) {
                    MobclickAgent.onEvent(context,"daiLianSeekYXLM");
                }
                MobclickAgent.onEvent(context, "daiLianSeek" + gameId + "");

            } else if (8 == dailian.goods_type) {
                MobclickAgent.onEvent(context, "daiLianService");
                if ("\u738b\u8005\u8363\u8000".equals(gameName)) {
                    MobclickAgent.onEvent(context, "daiLianServiceWZRY");
                }else if("\u9f99\u4e4b\u8c37".equals(gameName)) {
                    MobclickAgent.onEvent(context,"daiLianServiceLZG");
                }else if("\u82f1\u96c4\u8054\u76df".equals(gameName)) {
                    MobclickAgent.onEvent(context,"daiLianServiceYXLM");
                }
                MobclickAgent.onEvent(context, "daiLianService" + gameId + "");
            }

            // The listener is registered before goDetail is called, so it is in place for the
            // detail flow that starts here.
            GoodsManagerDaiLian manager = new GoodsManagerDaiLian(context, dailian, 0);
            manager.setGoodsChangedListener(this);
            manager.goDetail(dailian);
        }
    }

    @Override
    public void onListItemLongClick(DaiLian dailian, ItemViewDaiLianGoodsList itemView, int position) {

    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        String tag = ServiceApi.getDaiLianList(params, pageNo, new MhhReqCallback<GoodsListResponseDailian>(context, false) {
            @Override
            protected void onSuccess(GoodsListResponseDailian responseBean) {
                // Initial non-refresh load: hide the indicator, then show the empty state and stop
                // for an empty page, or add the footer at once for fewer than 20 items.
                if (isFirstPage && !isRefresh) {
                    //如果是加载第一页数据, 并且不是在刷新的情况, 要隐藏进度框
                    callback.hideLoading();
                    if (responseBean.list.isEmpty()) {
                        //没有数据要显示安静的page来告知用户这个页面没啥数据
                        callback.errorLoading();
                        return;
                    }else{
                        if(responseBean.list.size()<20){
                            addFooterView();
                        }
                    }
                }

                // An empty later page adds the footer but does not return, so bind still runs with
                // the empty list.
                if (responseBean.list.isEmpty()) {
                    //要显示加载更多...
                    addFooterView();
                }

                // The response list is bound as received, with no coupon lookup.
                pageManager.bind(responseBean.list, pageNo);
            }

            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                if (isFirstPage && !isRefresh) {
                    //如果是加载第一页数据, 并且不是在刷新的情况, 要隐藏进度框
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });

        context.addRequestTag(tag);
    }

    @Override
    public void onInGameMoneyChanged(DaiLian dailian) {
        //dailian商品不用处理
    }

    //---------------------------detail回调
    @Override
    public void onDeleteGood(DaiLian dailian) {
        // Removes the item reported by the detail flow from the list adapter, without reloading
        // the page.
        pageManager.getAdapter().remove(dailian);
    }
}
