/*
 * Loads pages of JinBi goods for a trade mode fixed at construction, adds coupon prices, and opens
 * a JinBi detail page through WeexServiceApi on tap. The success callback handles the first-page
 * loading state and the footer. It then either requests the user's coupons or reads a new-user
 * coupon, and binds the page once that step ends. Coupon prices are computed for goods type 5, and
 * rows whose transaction_mode is 10 are kept out of them in the logged-in branch.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.itemview.ItemViewJinBi;
import com.quararex.mhh.business.list.itemview.ItemViewJinBi_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GoodsListResponseJinBi;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.List;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PtrManagerJinBi extends PullToRefreshListViewBaseManager<JinBi, ItemViewJinBi> {

    /**
     * Set once in the constructor and sent to getJinBiList on every page request.
     */
    private int tradeMode;

    public PtrManagerJinBi(BaseActivity context, PullToRefreshListView pullToRefreshListView, PullToRefreshListViewManagerCallback callback, boolean isAutoLoadOnBottom, int tradeMode) {
        super(context, pullToRefreshListView, callback, isAutoLoadOnBottom);
        this.tradeMode = tradeMode;
    }

    @Override
    public void onListItemClick(final JinBi data, ItemViewJinBi itemView, int position) {
        //listview某条item的点击处理
        if (data != null) {
            // Null rows are ignored; the detail page gets the item's game id, book id and goods
            // type.
            WeexServiceApi.goJinBiDetail(context, data.game_id, data.book_id, data.goods_type);
        }
    }

    @Override
    public void onListItemLongClick(JinBi data, ItemViewJinBi itemView, int position) {

    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        String tag = ServiceApi.getJinBiList(params, pageNo, tradeMode, new MhhReqCallback<GoodsListResponseJinBi>(context, false) {
            @Override
            protected void onSuccess(GoodsListResponseJinBi responseBean) {

                // Initial non-refresh load: hide the indicator, then either show the empty state
                // and stop for an empty page, or add the footer at once for fewer than 20 items.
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

                // An empty later page adds the footer and returns without binding, which
                // guarantees that list.get(0) below has an element.
                if (responseBean.list.isEmpty()) {
                    //要显示加载更多...
                    addFooterView();
                    return;
                }


                final List<JinBi>  mMoreData = responseBean.list;
                //请求优惠券信息


                if(ServiceGHomeApi.isLogin()){

                    // The request uses the first item's goods_type, while the prices below are
                    // computed for type 5. bind runs on both success and failure.
                    ServiceApi.queryCoupons(context, "99999", responseBean.list.get(0).goods_type, String.valueOf(gameId), new MhhReqCallback<CouponResponse>() {
                        @Override
                        protected void onSuccess(CouponResponse couponResponse) {
                            String minUserCouponPrice = "";
                            String minNewUserCouponPrice = "";
                            // Checked per row: a row with transaction_mode 10 keeps its coupon
                            // fields untouched. Other rows get the new-user coupon, and they get
                            // the user coupon only when it is neither empty nor "0"; e.g. "0"
                            // leaves couponMinPrice as it was.
                            if (couponResponse.available != null && couponResponse.available.size() > 0) {
                                minUserCouponPrice = CouponUtil.getCoupon(couponResponse.available, 5, String.valueOf(gameId));
                                minNewUserCouponPrice = CouponUtil.getMinNewUserCoupon(couponResponse.available,5, String.valueOf(gameId));
                                for(int i=0; i<mMoreData.size(); i++){
                                    JinBi mJinbi = mMoreData.get(i);
                                    //交易模式 10 的商品不显示优惠券
                                    if(mJinbi.transaction_mode!=10){
                                        mJinbi.min_new_user_coupon = minNewUserCouponPrice;
                                        if(StringUtil.isNotEmpty(minUserCouponPrice)&&!minUserCouponPrice.equals("0")) mJinbi.couponMinPrice = minUserCouponPrice;
                                    }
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
                    String minNewUserCouponPrice = CouponUtil.getMinNewUserCoupon(5, String.valueOf(gameId));
                    // Without a login, only the first item's transaction_mode decides for the
                    // whole page. If it is 10, no row gets the new-user coupon; otherwise every
                    // row does, including rows whose mode is 10.
                    if(StringUtil.isNotEmpty(minNewUserCouponPrice)&&responseBean.list.get(0).transaction_mode!=10){
                        for(int i=0; i<mMoreData.size(); i++){
                            JinBi mJinbi = mMoreData.get(i);
                            mJinbi.min_new_user_coupon = minNewUserCouponPrice;
                        }
                    }
                    pageManager.bind(mMoreData, pageNo);
                }



            }

            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                // Hides the indicator only for the initial non-refresh load, then hands the page
                // state to pageManager.onFailure.
                if (isFirstPage && !isRefresh) {
                    //如果是加载第一页数据, 并且不是在刷新的情况, 要隐藏进度框
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });

        // Records the request tag returned by getJinBiList on the activity.
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewJinBi initItemView() {
        return ItemViewJinBi_.build(context);
    }
}
