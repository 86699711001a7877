/*
 * Loads pages of account goods into a pull-to-refresh list, adds coupon prices to them, and opens
 * the detail screen when an item is tapped. requestDataAndLoadPage sends the list request. Its
 * success callback first handles the first-page loading state and the footer. It then either
 * fetches the user's coupons (when logged in) or reads a new-user coupon from CouponUtil, and only
 * after that step calls pageManager.bind. A search id kept in shared preferences under
 * "sp_search_id_screen" is sent with each request and replaced by any non-empty id a response
 * returns.
 */
package com.quararex.mhh.business.list.ptrmanager;

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.itemview.ItemViewAccount;
import com.quararex.mhh.business.list.itemview.ItemViewAccount_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GoodsListResponseAccount;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.List;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds Accounts rows to ItemViewAccount views; paging, the footer and the adapter are reached
 * through inherited members such as pageManager and addFooterView.
 */
public class PtrManagerAccounts extends PullToRefreshListViewBaseManager<Accounts, ItemViewAccount> {

    public PtrManagerAccounts(BaseActivity context, PullToRefreshListView pullToRefreshListView, PullToRefreshListViewManagerCallback callback, boolean isAutoLoadOnBottom) {
        super(context, pullToRefreshListView, callback, isAutoLoadOnBottom);
    }

    @Override
    public void onListItemClick(Accounts data, ItemViewAccount itemView, int position) {
        // Null rows are ignored; otherwise the item's goods_type is mapped through
        // Constants.getInnerGoodType before the detail screen is opened with a fixed source label.
        if (data != null) {
            DetailActivity.go(context, data.game_id, Constants.getInnerGoodType(data.goods_type), data.book_id,"productSearchlistPage");
        }
    }

    @Override
    public void onListItemLongClick(Accounts data, ItemViewAccount itemView, int position) {

    }

    @Override
    public void requestDataAndLoadPage(ApiParams params, final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        // An empty default means no stored id, and then no search_id parameter is added to the
        // request.
        String mSearchId = SharedPreferencesUtil.getSharedPreferencesValue(context, "sp_search_id_screen", "");
        if (StringUtil.isNotEmpty(mSearchId)) params.add("search_id", mSearchId);
        // The callbacks below run after the request returns, which is why pageNo and the two flags
        // are final.
        String tag = ServiceApi.getGoodsList(params, pageNo, -3999, new MhhReqCallback<GoodsListResponseAccount>(context, false) {
            @Override
            protected void onSuccess(GoodsListResponseAccount responseBean) {
                    // Storing the returned id means the next page request sends it back through
                    // the lookup above; an empty id leaves the stored value as it was.
                    if(StringUtil.isNotEmpty(responseBean.search_id)){
                        SharedPreferencesUtil.setSharedPreferences(context,"sp_search_id_screen",responseBean.search_id);
                    }
                // Only an initial, non-refresh load touches the loading indicator. A first page
                // with fewer than 20 items gets the footer at once, e.g. 12 items adds the footer
                // and still binds those 12 below.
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

                // Also reached for later pages and refreshes. An empty result adds the footer and
                // returns without calling bind, and this return guarantees that list.get(0) below
                // has an element.
                if (responseBean.list.isEmpty()) {
                    //要显示加载更多...
                    addFooterView();
                    return;
                }

                // Coupon values are written into these same objects before bind, so the bound rows
                // carry them.
                final List<Accounts>  mMoreData = responseBean.list;

                //请求优惠券信息
                if(ServiceGHomeApi.isLogin()){
                    // The first item's goods_type stands for the whole page. Binding waits for
                    // this second request, and both its success and failure paths call bind, so
                    // the page is bound either way.
                    ServiceApi.queryCoupons(context, "99999", responseBean.list.get(0).goods_type, String.valueOf(gameId), new MhhReqCallback<CouponResponse>() {
                        @Override
                        protected void onSuccess(CouponResponse couponResponse) {
                            String minUserCouponPrice = "";
                            String minNewUserCouponPrice = "";
                            // With no available coupons the rows are bound unchanged. Otherwise
                            // the user coupon is copied to each row only when it is neither empty
                            // nor "0", while the new-user coupon is copied unconditionally, even
                            // when empty.
                            if (couponResponse.available != null && couponResponse.available.size() > 0) {
                                minUserCouponPrice = CouponUtil.getCoupon(couponResponse.available, responseBean.list.get(0).goods_type, String.valueOf(gameId));
                                minNewUserCouponPrice =CouponUtil.getMinNewUserCoupon(couponResponse.available,responseBean.list.get(0).goods_type, String.valueOf(gameId));
                                for(int i=0; i<mMoreData.size(); i++){
                                    Accounts mAccounts = mMoreData.get(i);
                                    if(StringUtil.isNotEmpty(minUserCouponPrice)&&!minUserCouponPrice.equals("0")) mAccounts.couponMinPrice = minUserCouponPrice;
                                    mAccounts.min_new_user_coupon = minNewUserCouponPrice;
                                }
                            }
                            pageManager.bind(mMoreData, pageNo);
                        }

                        @Override
                        public void onFailure(ServiceException exception) {
                            // After the base failure handling, the rows are still bound without
                            // coupon values.
                            super.onFailure(exception);
                            pageManager.bind(mMoreData, pageNo);
                        }
                    });
                }else{
                    // Without a login, only the new-user coupon is computed, from the first item's
                    // goods_type and the game id; an empty result leaves every row as received.
                    String minNewUserCouponPrice =CouponUtil.getMinNewUserCoupon(responseBean.list.get(0).goods_type, String.valueOf(gameId));
                    if(StringUtil.isNotEmpty(minNewUserCouponPrice)){
                        for(int i=0; i<mMoreData.size(); i++){
                            Accounts mAccounts = mMoreData.get(i);
                            mAccounts.min_new_user_coupon = minNewUserCouponPrice;
                        }
                    }
                    pageManager.bind(mMoreData, pageNo);
                }
            }

            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                // A failed list request hides the indicator under the same condition as the
                // success path, then leaves the page state to pageManager.onFailure.
                if (isFirstPage && !isRefresh) {
                    //如果是加载第一页数据, 并且不是在刷新的情况, 要隐藏进度框
                    callback.hideLoading();
                }
                pageManager.onFailure();
            }
        });

        // The tag returned by getGoodsList is recorded on the activity once the request has been
        // issued.
        context.addRequestTag(tag);
    }

    @Override
    protected ItemViewAccount initItemView() {
        return ItemViewAccount_.build(context);
    }
}
