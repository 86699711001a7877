/*
 * Drives the state label and action buttons for a DaiLian listing, with a table chosen by
 * goods_type: 7 and 8 get slightly different entries, and any other type gets none, so every state
 * falls to the unknown label. As in CommonGoodsManager, actions call ServiceApi and then reload
 * the record, but here the held record is replaced and the listener notified only when the
 * reloaded state differs. Deletion asks for confirmation in a dialog and reports the removed
 * record through the listener instead of reloading. For type 7, edit and re-list fetch game info
 * first; type 8 opens its form directly.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

/**
 * 代练商品对应的状态机
 *
 */
public class DaiLianManager {

    // goods状态
    public static final int DAILIAN_STATE_ONSELL = 2;
    public static final int DAILIAN_STATE_OFFSHELF = 3;

    public static final int DAILIAN_STATE_SOLD = 4;
    public static final int DAILIAN_STATE_TRADING = 7;


    /**
     * These negative codes are not keys in stateMap, so as states they resolve to the unknown
     * label; GOODS_STATE_FILTER_ALL here is -9999, not the 0 used in CommonGoodsManager.
     */
    public static final int GOODS_STATE_FILTER_ALL = -9999;
    public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;
    public static final int GOODS_STATE_FILTER_ON_SELL = -1999;


    private final SparseArray<GoodsState> stateMap = new SparseArray<>();

    private static final GoodsState defaultState = new GoodsState("未知状态");

    /**
     * The action Runnables read this at run time; refreshGoods swaps it only on a state change.
     */
    private DaiLian daiLian;

    private Activity activity;

    /**
     * Holds whether the most recent reload saw a different state; set only inside the refreshGoods
     * callbacks.
     */
    private boolean isStateChanged;

    private InGameMoneyChangedListener dailianChangedListener;


    /**
     * goods_type is left as a fresh DaiLian carries it, so the table built here depends on that
     * value; if it is neither 7 nor 8 the map stays empty and getStateText(int) returns "未知状态" for
     * every code.
     */
    private DaiLianManager(int state) {
        daiLian = new DaiLian();
        daiLian.state = state;
        initialStateMap();
    }

    public DaiLianManager(Activity activity, DaiLian daiLian) {
        this.activity = activity;
        this.daiLian = daiLian;
        initialStateMap();
    }

    /**
     * goods_type is read once here; the two branches differ only in the on-sale entry, where type
     * 8 adds edit. The trading code 7 shows "出售中" with no actions, and sold offers only deletion.
     */
    public void initialStateMap() {
        if (daiLian.goods_type == 7) {
            stateMap.put(DAILIAN_STATE_ONSELL, new GoodsState("出售中", "下架", doOffShelve, "擦亮", doRefresh));
            stateMap.put(DAILIAN_STATE_TRADING, new GoodsState("出售中"));
            stateMap.put(DAILIAN_STATE_OFFSHELF, new GoodsState("已下架", "删除", doDelete, "重新上架", doOnShelve));
            stateMap.put(DAILIAN_STATE_SOLD, new GoodsState("已成交", "删除", doDelete));
        } else if (daiLian.goods_type == 8) {
            stateMap.put(DAILIAN_STATE_ONSELL, new GoodsState("出售中", "下架", doOffShelve, "擦亮", doRefresh, "编辑", doEdit));
            stateMap.put(DAILIAN_STATE_TRADING, new GoodsState("出售中"));
            stateMap.put(DAILIAN_STATE_OFFSHELF, new GoodsState("已下架", "删除", doDelete, "重新上架", doOnShelve));
            stateMap.put(DAILIAN_STATE_SOLD, new GoodsState("已成交", "删除", doDelete));
        }
    }

    public void setGoodsChangedListener(InGameMoneyChangedListener dailianChangedListener) {
        this.dailianChangedListener = dailianChangedListener;
    }

    public int getStateCode() {
        return daiLian.state;
    }

    public String getStateText() {
        return getState().getStateText();
    }

    public int getActionCount() {
        return getState().getActionCount();
    }

    public String getActionText(int which) {
        return getState().getActionText(which);
    }

    public void doAction(int which) {
        getState().doAction(which);
    }

    public static String getStateText(int state) {
        return new DaiLianManager(state).getStateText();
    }

    interface MessageCallback {
        void Success(String phone);
    }

    /**
     * The off-shelf call carries goods_type as well as book_id; on success the reload picks up the
     * new state.
     */
    private Runnable doOffShelve = () -> ServiceApi.dlOffShelf(daiLian.book_id, daiLian.goods_type, new MhhReqCallback<Object>(activity) {
        @Override
        protected void onSuccess(Object data) {
            refreshGoods();
        }
    });

    private Runnable doPay = () -> ServiceApi.dlOffShelf(daiLian.book_id, daiLian.goods_type, new MhhReqCallback<Object>(activity) {
        @Override
        protected void onSuccess(Object data) {
            refreshGoods();
        }
    });

    /**
     * The cast requires activity to be a FragmentActivity. Only the confirm button starts
     * deletion; the cancel button has no listener.
     */
    private Runnable doDelete = () -> {
        Spanned message = Html.fromHtml("请确认是否删除这条记录");
        new PublicDialog((FragmentActivity) activity, "确认删除记录", "取消", null, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceApi.deleteGoodsDaiLian(activity, daiLian.book_id, new MhhReqCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        // Success is reported through onDeleteGood rather than by reloading the
                        // record.
                        dailianChangedListener.onDeleteGood(daiLian);
                    }
                });
            }
        }, message, null).show();
    };

    /**
     * Type 7 needs is_snda_game from the game info before opening the seek page; type 8 opens its
     * sell page directly with flag 1, where doEdit passes 0. Other types do nothing.
     */
    private Runnable doOnShelve = () -> {
        if (daiLian.goods_type == 7) {
            ServiceApi.getGameInfo(daiLian.game_id, new MhhReqCallback<GameInfo>() {
                @Override
                protected void onSuccess(GameInfo data) {
                    WeexServiceApi.goSeekDaiLian(activity, daiLian.game_id + "",
                            data.is_snda_game, daiLian.book_id);
                }
            });
        } else if (daiLian.goods_type == 8) {
            WeexServiceApi.goSellDailian(activity,daiLian.game_id + "", daiLian.book_id,1);
        }
    };

    private Runnable doEdit = () -> {
        if (daiLian.goods_type == 7) {
            ServiceApi.getGameInfo(daiLian.game_id, new MhhReqCallback<GameInfo>() {
                @Override
                protected void onSuccess(GameInfo data) {
                    WeexServiceApi.goSeekDaiLian(activity, daiLian.game_id + "",
                            data.is_snda_game, daiLian.book_id);
                }

                // Unlike the re-list path, a failed game-info fetch here also toasts the server's
                // message after the inherited handling.
                @Override
                public void onFailure(ServiceException exception) {
                    super.onFailure(exception);
                    ToastUtil.showToast(exception.getReturnMessage());
                }
            });
        } else if (daiLian.goods_type == 8) {
            WeexServiceApi.goSellDailian(activity,daiLian.game_id + "", daiLian.book_id,0);
        }
    };

    /**
     * Server refresh, toast, then reload, so a state change reaches the listener.
     */
    private Runnable doRefresh = () -> ServiceApi.dlRefresh(daiLian.book_id, new MhhReqCallback<Object>(activity) {
        @Override
        protected void onSuccess(Object data) {
            ToastUtil.showToast("商品光亮如新，曝光将会大涨");
            refreshGoods();
        }
    });

    private Runnable doTradeDetail = () -> WeexServiceApi.goOrderDetail(activity, daiLian.order_id, new WeexActivity.WeexActivityCallback() {
        @Override
        public void onDestroy() {
            WeexServiceApi.goOrderDetail(activity, daiLian.order_id, new WeexActivity.WeexActivityCallback() {
                @Override
                public void onDestroy() {
                    ServiceApi.getDaiLianTradeDetail(activity, daiLian.order_id, new MhhReqCallback<TradeDailian>(activity, false) {

                        @Override
                        public void onFailure(ServiceException exception) {
                            if (exception.getReturnCode() == -10321101L) {
                                refreshGoods();
                            }
                        }

                        @Override
                        protected void onSuccess(TradeDailian data) {
                        }
                    });
                }
            });

        }
    });

    /**
     * Opens the detail page for the given item, not the held record, converting goods_type through
     * Constants.getInnerGoodType; if the page reports failure, that item goes to onDeleteGood.
     */
    public void goDetail(DaiLian item) {
        DetailActivity.go(activity, item.game_id, Constants.getInnerGoodType(item.goods_type),
                item.book_id, "productSearchlistPage", "", 0, "", new SampleCallback() {
                    @Override
                    public void onFailed() {
                        dailianChangedListener.onDeleteGood(item);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * Chooses the detail endpoint by goods_type (7 or 8; other types send nothing). Example: held
     * state 2 and reload returns 2, so nothing is stored or sent even if other fields changed;
     * reload returns 3, so the record is replaced, the listener is told, and getState now yields
     * the delete/re-list entry.
     */
    public void refreshGoods() {
        if (daiLian.goods_type == 7) {
            ServiceApi.getGoodDetailDaiLian(daiLian.book_id, null, null, new MhhReqCallback<DaiLian>(activity) {
                @Override
                protected void onSuccess(DaiLian data) {
                    isStateChanged = daiLian.state != data.state;
                    if (isStateChanged) {
                        daiLian = data;
                        notifyInGameMoneyChanged(daiLian);
                    }
                }
            });
        } else if (daiLian.goods_type == 8) {
            ServiceApi.getGoodDetailDaiLianService(daiLian.book_id, null, null, new MhhReqCallback<DaiLian>(activity) {
                @Override
                protected void onSuccess(DaiLian data) {
                    isStateChanged = daiLian.state != data.state;
                    if (isStateChanged) {
                        daiLian = data;
                        notifyInGameMoneyChanged(daiLian);
                    }
                }
            });
        }
    }

    private void notifyInGameMoneyChanged(DaiLian item) {
        // The null check lets the manager run with no listener set.
        if (dailianChangedListener != null) {
            dailianChangedListener.onInGameMoneyChanged(item);
        }
    }

    /**
     * The table stays fixed to the goods_type seen at construction, while the key follows the
     * current record's state.
     */
    private GoodsState getState() {
        GoodsState state = stateMap.get(getStateCode());
        return state == null ? defaultState : state;
    }

    /**
     * Returns true for the on-sale code.
     */
    public static boolean canBuy(int state) {
        // The trading code 7 also displays "出售中" yet returns false.
        return state == DAILIAN_STATE_ONSELL;
    }

    public static boolean isOffShelf(int state){
        return state == DAILIAN_STATE_OFFSHELF;
    }

    /**
     * onInGameMoneyChanged fires after a reload that changed the state; onDeleteGood after a
     * confirmed delete or a failed detail page.
     */
    public interface InGameMoneyChangedListener {
        void onInGameMoneyChanged(DaiLian item);

        void onDeleteGood(DaiLian item);
    }
}
