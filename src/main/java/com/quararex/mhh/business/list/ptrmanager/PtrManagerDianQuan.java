/*
 * Loads pages of DianQuan goods into a pull-to-refresh list and opens the detail screen on tap.
 * The success callback handles the first-page loading state and the footer. It then passes the
 * response through responseBean.addBuyerGameId(gameId) and binds the list it returns. There is no
 * coupon step.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.list.itemview.ItemViewDianQuan;
import com.quararex.mhh.business.list.itemview.ItemViewDianQuan_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.GoodsListResponseDianQuan;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PtrManagerDianQuan extends PullToRefreshListViewBaseManager<DianQuan, ItemViewDianQuan> {
    public PtrManagerDianQuan(BaseActivity context, PullToRefreshListView pullToRefreshListView, PullToRefreshListViewManagerCallback callback, boolean isAutoLoadOnBottom) {
        super(context, pullToRefreshListView, callback, isAutoLoadOnBottom);
    }

    @Override
    public void onListItemClick(DianQuan data, ItemViewDianQuan itemView, int position) {
        if (data != null) {
            // The detail screen is opened with b_game_id, not game_id, and with the mapped inner
            // goods type; no source label is passed.
            DetailActivity.go(context, data.b_game_id, Constants.getInnerGoodType(data.goods_type), data.book_id);
        }
    }

    @Override
    public void onListItemLongClick(DianQuan data, ItemViewDianQuan itemView, int position) {

    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        String tag = ServiceApi.getDianQuanListAndBuyFlag(params, pageNo, new MhhReqCallback<GoodsListResponseDianQuan>(context, false) {
            @Override
            protected void onSuccess(GoodsListResponseDianQuan responseBean) {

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



                // An empty later page adds the footer and falls through to bind, so addBuyerGameId
                // still runs.
                if (responseBean.list.isEmpty()) {
                    //要显示加载更多...
                    addFooterView();
                }

              final List<DianQuan> mMoreData = responseBean.list;

                // addBuyerGameId is applied to the response before its list is bound, so whatever
                // it sets reaches the adapter.
                pageManager.bind(responseBean.addBuyerGameId(gameId).list, pageNo);
            }

            @Override
            public void onFailure(ServiceException exception) {
                // Hides the indicator only for the initial non-refresh load, then hands the page
                // state to pageManager.onFailure.
                super.onFailure(exception);
                if (isFirstPage && !isRefresh) {
                    //如果是加载第一页数据, 并且不是在刷新的情况, 要隐藏进度框
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });

        // Records the request tag returned by getDianQuanListAndBuyFlag on the activity.
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewDianQuan initItemView() {
        return ItemViewDianQuan_.build(context);
    }
}
