/*
 * Decides which label and actions one listed good (an Accounts record) offers, based on its
 * numeric state code. Each instance maps state codes to GoodsState entries. Unknown codes fall
 * back to a shared label-only default. Actions are Runnables that call ServiceApi or open screens,
 * and on success call refreshGoods. refreshGoods refetches the good and, only when the state code
 * differs, replaces it and tells the listener. Because getState looks up the current goods.state
 * on every call, callers should re-read labels and action counts after a change notification.
 */
package com.quararex.mhh.business.common.goods;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.trade.TradeManager;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsState;
import com.quararex.mhh.business.flow.sell.FillSellingGoodsActivity;
import com.quararex.mhh.business.flow.sell.SendSmsActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

public class GoodsManager {

    public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;
    public static final int GOODS_STATE_FILTER_ALL = 0;
    public static final int GOODS_STATE_FILTER_ON_SELL = -3999;
    public static final int GOODS_STATE_FILTER_SOLD = -5999;

    public static interface GoodsChangedListener {
        void onGoodsChanged(Accounts good);
    }

    private Accounts goods;
    private Activity activity;

    private boolean isStateChanged;
    private GoodsChangedListener goodsChangedListener;

    private final SparseArray<GoodsState> stateMap = new SparseArray<>();

    /**
     * Shared by every instance; it has no actions, so getActionCount is 0 for unmapped codes.
     */
    private static final GoodsState defaultState = new GoodsState("未知状态");

    /**
     * activity stays null here, so this instance is only for reading the label.
     */
    private GoodsManager(int state) {
        goods = new Accounts();
        goods.state = state;
        // Field initializers, including the action Runnables, run before the constructor body, so
        // the map receives non-null actions.
        initialStateMap();
    }

    public GoodsManager(Activity activity, Accounts goods) {
        this.activity = activity;
        this.goods = goods;

        initialStateMap();
    }

    public void initialStateMap() {
        // Codes 1, 2 and 8 share the same label and three actions; the order here sets the index
        // each action gets in doAction.
        stateMap.put(1, new GoodsState("出售中", "下架", doOffShelve, "编辑", doEdit, "刷新", doRefresh));
        stateMap.put(2, new GoodsState("出售中", "下架", doOffShelve, "编辑", doEdit, "刷新", doRefresh));
        stateMap.put(8, new GoodsState("出售中", "下架", doOffShelve, "编辑", doEdit, "刷新", doRefresh));
        stateMap.put(4, new GoodsState("已出售", "查看订单", doTradeDetail));
        stateMap.put(7, new GoodsState("已出售", "查看订单", doTradeDetail));
        stateMap.put(3, new GoodsState("已下架", "重新上架", doOnShelve));
        stateMap.put(9, new GoodsState("已下架", "重新上架", doOnShelve));
    }

    public void setGoodsChangedListener(GoodsChangedListener goodsChangedListener) {
        this.goodsChangedListener = goodsChangedListener;
    }

    public int getStateCode() {
        return goods.state;
    }

    public String getStateText() {
        return getState().getStateText();
    }

    public int getActionCount() {
        return getState().getActionCount();
    }

    /**
     * index must be between 0 and getActionCount() - 1, or GoodsState's array access throws.
     */
    public String getActionText(int index) {
        return getState().getActionText(index);
    }

    public void doAction(int index) {
        getState().doAction(index);
    }

    //for single good state display
    public static String getStateText(int state) {
        return new GoodsManager(state).getStateText();
    }

    /**
     * Only code 2 counts as buyable, although codes 1 and 8 show the same label.
     */
    public static boolean canBuy(int state){
        return state == 2;
    }

    /* GoodsActions  */

    private Runnable doOffShelve = new Runnable() {
        @Override
        public void run() {
            ServiceApi.goodsOffShelf(goods.book_id, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object result) {
                    refreshGoods();
                }
            });
        }
    };
    private Runnable doOnShelve = new Runnable() {
        @Override
        public void run() {
            SendSmsActivity.go(activity, Long.valueOf(goods.game_id), goods.game_name, goods.book_id,
                    new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshGoods();
                }
            });
        }
    };
    private Runnable doEdit = new Runnable() {
        @Override
        public void run() {
            ServiceApi.getGoodRealDetail(activity, goods.book_id, new MhhReqCallback<AccountsDetail>(activity) {
                @Override
                protected void onSuccess(AccountsDetail goodsDetail) {
                    FillSellingGoodsActivity.gotoEdit(activity, goodsDetail, goodsDetail.game_id,
                            goodsDetail.game_name, goodsDetail.book_id, new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    refreshGoods();
                                }
                            });
                }
            });
        }
    };
    private Runnable doRefresh = new Runnable() {
        @Override
        public void run() {
            ServiceApi.goodsRefresh(goods.book_id, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object result) {
                    refreshGoods();
                }
            });
        }
    };

    private Runnable doTradeDetail = new Runnable() {
        @Override
        public void run() {
            // With no order ID no request is sent and the action does nothing.
            if(StringUtil.isNotEmpty(goods.order_id)) {
                ServiceApi.getTradeDetail(goods.order_id, new MhhReqCallback<TradeAccount>(activity) {
                    @Override
                    protected void onSuccess(TradeAccount result) {
                        TradeManager tradeManager = new TradeManager(activity, 2, result);
                        // Opens the trade's next step only when the TradeManager reports one for
                        // this trade.
                        if (tradeManager.hasStateAction()) {
                            tradeManager.doStateAction();
                        }
                    }
                });
            }
        }
    };

    public void refreshGoods() {
        // Asynchronous: the result arrives later in the MhhReqCallback, not when this method
        // returns.
        ServiceApi.getGoodDetail(goods.book_id, null, null, new MhhReqCallback<Accounts>(activity) {
            @Override
            protected void onSuccess(Accounts good) {
                // Only a change of state code replaces goods; when the code matches, other fetched
                // fields are not kept.
                isStateChanged = goods.state != good.state;
                if (isStateChanged) {
                    goods = good;
                    notifyGoodsChanged(goods);
                }
            }
        });
    }

    private void notifyGoodsChanged(Accounts good) {
        if (goodsChangedListener != null) {
            goodsChangedListener.onGoodsChanged(good);
        }
    }


    private GoodsState getState() {
        // E.g. code 9 gives the off-shelf label with one re-list action, and a code such as 5
        // gives defaultState.
        GoodsState goodsState = stateMap.get(getStateCode());
        if (goodsState == null) {
            goodsState = defaultState;
        }
        return goodsState;
    }
}
