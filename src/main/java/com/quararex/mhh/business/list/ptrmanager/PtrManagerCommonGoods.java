/*
 * Loads pages of common goods for the goods_type given at construction, adds coupon prices, and
 * opens the detail screen on tap. The success callback handles the first-page loading state and
 * the footer, then runs a coupon step that ends in pageManager.bind. The coupon request sends the
 * manager's goods_type parsed as an integer, while coupon prices are computed for goods type 1 in
 * both the logged-in and logged-out branches.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.itemview.ItemViewCommonGoods;
import com.quararex.mhh.business.list.itemview.ItemViewCommonGoods_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GoodsListResponseCommonGoods;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.List;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PtrManagerCommonGoods extends PullToRefreshListViewBaseManager<CommonGoods, ItemViewCommonGoods> {

    /**
     * goods_type goes to the base constructor and is read back through the goods_type field in
     * requestDataAndLoadPage.
     */
    public PtrManagerCommonGoods(BaseActivity context, String goods_type, PullToRefreshListView pullToRefreshListView, PullToRefreshListViewManagerCallback callback, boolean isAutoLoadOnBottom
    ) {
        super(context,goods_type, pullToRefreshListView,  callback, isAutoLoadOnBottom);
    }


    @Override
    public void onListItemClick(CommonGoods data, ItemViewCommonGoods itemView, int position) {
        // data.goods_type is passed to the detail screen without conversion, together with a fixed
        // source label.
        if (data != null) {
            DetailActivity.go(context, data.game_id, data.goods_type, data.book_id,"productSearchlistPage");
        }
    }

    @Override
    public void onListItemLongClick(CommonGoods data, ItemViewCommonGoods itemView, int position) {

    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        // No search id is read or stored here; the manager's goods_type and pageNo select what is
        // fetched.
        String tag = ServiceApi.getCommonGoodsList(params, goods_type, pageNo, new MhhReqCallback<GoodsListResponseCommonGoods>(context, false) {
            @Override
            protected void onSuccess(GoodsListResponseCommonGoods responseBean) {
                // Initial non-refresh load: hide the indicator, then either show the empty state
                // and stop for an empty page, or add the footer at once when fewer than 20 items
                // arrive.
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

                // An empty later page adds the footer and returns without binding, which also
                // keeps the coupon code below from running on an empty list.
                if (responseBean.list.isEmpty()) {
                    //要显示加载更多...
                    addFooterView();
                    return;
                }
                final List<CommonGoods> mMoreData = responseBean.list;

                //请求优惠券信息
                if(ServiceGHomeApi.isLogin()){
                    // Integer.valueOf throws NumberFormatException when goods_type is null or not
                    // a decimal integer. Binding waits for this request and happens on both its
                    // success and its failure.
                    ServiceApi.queryCoupons(context, "99999", Integer.valueOf(goods_type), String.valueOf(gameId), new MhhReqCallback<CouponResponse>() {
                        @Override
                        protected void onSuccess(CouponResponse couponResponse) {
                            String minUserCouponPrice = "";
                            String minNewUserCouponPrice = "";
                            // Rows change only when coupons are available. The user coupon is
                            // written when it is neither empty nor "0", and the new-user coupon is
                            // written always.
                            if (couponResponse.available != null && couponResponse.available.size() > 0) {
                                //优惠券按商品类型 1 计算
                                minUserCouponPrice = CouponUtil.getCoupon(couponResponse.available, 1, String.valueOf(gameId));
                                minNewUserCouponPrice = CouponUtil.getMinNewUserCoupon(couponResponse.available,1, String.valueOf(gameId));
                                for(int i=0; i<mMoreData.size(); i++){
                                    CommonGoods mCommonGoods = mMoreData.get(i);
                                    if(StringUtil.isNotEmpty(minUserCouponPrice)&&!minUserCouponPrice.equals("0")) mCommonGoods.couponMinPrice = minUserCouponPrice;
                                    mCommonGoods.min_new_user_coupon = minNewUserCouponPrice;
                                }
                            }


                            pageManager.bind(mMoreData, pageNo);
                        }

                    @Override
                    public void onFailure(ServiceException exception) {
                        super.onFailure(exception);
                        // A failed coupon request still binds the rows without coupon values.
                        pageManager.bind(mMoreData, pageNo);
                    }
                });
                }else{
                    // Logged-out users get only the type 1 new-user coupon; an empty value skips
                    // the loop, and the rows are bound as received.
                    String minNewUserCouponPrice = CouponUtil.getMinNewUserCoupon(1, String.valueOf(gameId));
                    if(StringUtil.isNotEmpty(minNewUserCouponPrice)){
                        for(int i=0; i<mMoreData.size(); i++){
                            CommonGoods mCommonGoods = mMoreData.get(i);
                            mCommonGoods.min_new_user_coupon = minNewUserCouponPrice;
                        }
                    }
                    pageManager.bind(mMoreData, pageNo);
                }



            }

            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                // Hides the indicator only for the initial non-refresh load, then lets
                // pageManager.onFailure update the page state.
                if (isFirstPage && !isRefresh) {
                    //如果是加载第一页数据, 并且不是在刷新的情况, 要隐藏进度框
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });

        // Records the request tag returned by getCommonGoodsList on the activity.
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewCommonGoods initItemView() {
        return ItemViewCommonGoods_.build(context);
    }
}
