/*
 * Turns a DianQuan's numeric state code into a GoodsState that holds a display label and zero or
 * more labelled actions, and exposes that label and those actions through the instance accessors.
 * The state table is built once per instance, but every lookup reads the current goods.state, so
 * after refreshGoods swaps in a newer DianQuan the same accessors follow the new state. Each
 * action is a Runnable that calls ServiceApi with the held goods' game_id and book_id:
 * off-shelving refreshes afterwards, re-shelving passes through SendSmsFragment before opening the
 * re-shelf screen and refreshing, and editing fetches details and then opens the edit screen. The
 * listener hears only refreshes that change the state code.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.sell.FillSellingDianQuanActivity;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.service.ServiceApi;

public class DianQuanManager {


    /**
     * Shared by every instance and used for any state code that has no entry in stateMap.
     */
    private static final GoodsState defaultState = new GoodsState("未知状态");

    public static final int DIANQUAN_STATE_OFFSHELF = 3;
    public static final int DIANQUAN_STATE_ONSELL = 2;
    public static final int DIANQUAN_STATE_SOLD = 4;
    public static final int POINTS_STATE_FILTER_ALL = 0;


    /**
     * These filter values equal the matching state codes, so a chosen filter can be compared with
     * goods.state directly; ALL (0) matches none of the three codes.
     */
    public static final int POINTS_STATE_FILTER_OFF_SHELF = DIANQUAN_STATE_OFFSHELF;
    public static final int POINTS_STATE_FILTER_ON_SELL = DIANQUAN_STATE_ONSELL;
    public static final int POINTS_STATE_FILTER_SOLD = DIANQUAN_STATE_SOLD;


    public static final int DIANQUAN_ONSHELF = 0;
    public static final int DIANQUAN_EDIT = 1;
    public static final int DIANQUAN_RESHELF = 2;


    private final SparseArray<GoodsState> stateMap = new SparseArray<GoodsState>();
    private DianQuan goods;
    private PointsChangedListener pointsChangedListener;
    private boolean isStateChanged;
    private Activity activity;

    /**
     * Builds a manager with no Activity, which only supports reading labels; the state's actions
     * need an Activity.
     */
    private DianQuanManager(int dianQuanState) {
        goods = new DianQuan();
        goods.state = dianQuanState;
        // Instance field initializers run before the constructor body, so the action Runnables
        // declared further down are already set when they are put into the map.
        initialStateMap();
    }

    public DianQuanManager(Activity activity, DianQuan dianQuanState) {
        this.activity = activity;
        this.goods = dianQuanState;
        initialStateMap();
    }

    public void initialStateMap() {

        stateMap.put(DIANQUAN_STATE_ONSELL, new GoodsState("出售中", "下架", doOffShelve,
                "编辑", doEdit));

        stateMap.put(DIANQUAN_STATE_OFFSHELF, new GoodsState("已下架", "重新上架",
                doOnShelve));
        stateMap.put(DIANQUAN_STATE_SOLD, new GoodsState("已出售"));


    }

    public void setPointsChangedListener(PointsChangedListener pointsChangedListener) {
        this.pointsChangedListener = pointsChangedListener;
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

    public String getActionText(int position) {
        return getState().getActionText(position);
    }

    public void doAction(int position) {
        getState().doAction(position);
    }

    /**
     * Builds a throwaway manager just to read a label: state 4 gives the sold label, and an
     * unmapped code such as 1 gives the default label.
     */
    public static String getStateText(int state) {
        return new DianQuanManager(state).getStateText();
    }

    private Runnable doOffShelve=new Runnable() {
        @Override
        public void run() {
            ServiceApi.dianQuanOffShelf(activity ,goods.book_id ,new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object data) {
                    // Re-reads the item instead of setting the state locally, so the listener sees
                    // whatever state the server now reports.
                    refreshGoods();
                }
            });
        }
    };

    /**
     * Replaces goods only when the fetched state code differs; if the server returns the same
     * state, the old object is kept, even when other fields have changed. Example: held state 3,
     * fetched 2, so goods is replaced, the listener is called and getState now returns the on-sell
     * entry.
     */
    public void refreshGoods() {
        ServiceApi.getDianQuanDetail(goods.game_id, goods.book_id, new MhhReqCallback<DianQuan>(activity) {


            @Override
            protected void onSuccess(DianQuan dianQuan) {
                isStateChanged = goods.state != dianQuan.state;

                if (isStateChanged) {
                    goods = dianQuan;
                    notifyGoodsChanged(goods);
                }
            }
        });
    }

    private void notifyGoodsChanged(DianQuan dqGoods) {
        if (pointsChangedListener != null) {
            pointsChangedListener.onPointsChanged(dqGoods);
        }
    }

    private Runnable doOnShelve =new Runnable() {
        @Override
        public void run() {
            // Fetches fresh details first, so the re-shelf screen is filled from server data and
            // not from the possibly stale held object.
            ServiceApi.getDianQuanDetail(goods.game_id, goods.book_id, new MhhReqCallback<DianQuan>(activity) {


                @Override
                protected void onSuccess(final DianQuan result) {
                    SendSmsFragment.go(activity, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            // goods type 19 in these two games needs a game-specific flag
                            int reshalfFlag = 0;
                            // The type is checked on the fetched result, but the game id is read
                            // from the held goods; any other type or game leaves the flag at 0.
                            if (result.goods_type == 19) {
                                if (goods.game_id == 991002359) {
                                    reshalfFlag = 256;
                                } else if(goods.game_id == 991002670){
                                    reshalfFlag= 58;
                                }

                            }
                            FillSellingDianQuanActivity.gotoReshelf(activity, result,
                                    result.game_id,
                                    result.game_name, result.book_id, reshalfFlag);
                            // Runs right after the re-shelf screen is launched, not after it
                            // returns, so it may see the state unchanged.
                            refreshGoods();
                        }
                    });

                }
            });
        }
    };

    private Runnable doRefresh =new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable doEdit =new Runnable() {
        @Override
        public void run() {
            ServiceApi.getDianQuanDetail(goods.game_id, goods.book_id, new MhhReqCallback<DianQuan>(activity) {


                @Override
                protected void onSuccess(DianQuan dianQuan) {

                    int editFlag = 0;
                    if (dianQuan.goods_type == 19) {
                        if (goods.game_id == 991002359) {

                            editFlag = 256;
                        } else if(goods.game_id == 991002670){
                            editFlag= 58;
                        }

                    }
                    FillSellingDianQuanActivity.gotoEdit(activity, dianQuan,
                            dianQuan.game_id, dianQuan.game_name,
                            dianQuan.book_id, editFlag);
                }
            });
        }
    };

    private Runnable doTradeDetail =new Runnable() {
        @Override
        public void run() {
            DetailActivity.go(activity, goods.game_id, Constants.getInnerGoodType(goods.goods_type), goods.book_id);

        }
    };

    /**
     * Never returns null: a code missing from stateMap falls back to defaultState.
     */
    private GoodsState getState() {
        GoodsState state = stateMap.get(getStateCode());
        if (state == null) {
            state = defaultState;
        }
        return state;
    }


    public static boolean canBuy(int state) {
        return state == DIANQUAN_STATE_ONSELL;
    }

    public static boolean isOffShelf(int state) {
        return state == DIANQUAN_STATE_OFFSHELF;
    }


    public interface PointsChangedListener {
        void onPointsChanged(DianQuan dianQuan);
    }

}
