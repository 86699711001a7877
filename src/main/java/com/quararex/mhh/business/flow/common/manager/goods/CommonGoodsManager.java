/*
 * Maps a goods record's numeric state to a GoodsState entry holding a display label and its
 * actions, each action a label paired with a Runnable. Callers read the label, the action count
 * and the action labels, then trigger an action by index; the entry is looked up from the held
 * record's state on every call. Actions call ServiceApi, and off-shelve and refresh then re-fetch
 * the goods, replace the held record and tell the listener, so the next lookup follows the
 * server's new state. Re-listing first passes an SMS check, then opens the selling form with the
 * fetched configuration.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.flow.sell.common.FillSellingCommonActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

/**
 * 现货/即售详情对应的状态机
 *
 */
public class CommonGoodsManager {

    // goods状态
    public static final int GOODS_STATE_PUBLICITY = 1;
    public static final int GOODS_STATE_ONSELL = 2;
    /** 下架 */
    public static final int GOODS_STATE_OFFSHELF = 3;
    /** 卖出 */
    public static final int GOODS_STATE_SOLD = 4;
    /** 在售中锁定 */
    public static final int GOODS_STATE_ONSELL_LOCK = 7;
    public static final int GOODS_STATE_VEIRFY = 8;
    /** 审核失败 */
    public static final int GOODS_STATE_VERIFY_FAIL = 9;

    /**
     * None of these four filter codes is a key in stateMap, so passed to getStateText(int) each
     * yields the unknown-state label.
     */
    public static final int GOODS_STATE_FILTER_ALL = 0;
    public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;
    public static final int GOODS_STATE_FILTER_ON_SELL = -3999;
    public static final int GOODS_STATE_FILTER_SOLD = -5999;

    /**
     * The JISHOU codes 1–4 and 7 equal goods codes and so resolve to the same entries; only
     * JISHOU_STATE_VERTIFY (6) gets an entry of its own, and 0 has none.
     */
    public static final int JISHOU_STATE_INITILIZE = 0;
    public static final int JISHOU_STATE_PUBLICITY = 1;
    public static final int JISHOU_STATE_ONSELL = 2;
    public static final int JISHOU_STATE_OFFSHELF = 3;
    public static final int JISHOU_STATE_SOLD = 4;
    public static final int JISHOU_STATE_TRADING = 7;
    public static final int JISHOU_STATE_VERTIFY = 6;

    /**
     * Keyed by state code; SparseArray returns null for an unmapped code, which getState replaces
     * with defaultState.
     */
    private final SparseArray<GoodsState> stateMap = new SparseArray<>();

    /**
     * Static and built from a label alone, so every instance and every unmapped state share it.
     */
    private static final GoodsState defaultState = new GoodsState("未知状态");

    /**
     * The action Runnables read this when they run, not when they are built, so after refreshGoods
     * swaps it the same Runnables act on the new record.
     */
    private CommonGoods accounts;

    private Activity activity;

    private boolean isStateChanged;

    private CommonGoodsChangedListener goodsChangedListener;


    /**
     * Used only by the static getStateText(int): activity stays null, which is harmless because no
     * action is run on this instance.
     */
    private CommonGoodsManager(int state) {
        accounts = new CommonGoods();
        accounts.state = state;
        // Field initializers, including the action Runnables, run before this body, so the map
        // receives non-null actions.
        initialStateMap();
    }

    public CommonGoodsManager(Activity activity, CommonGoods accounts) {
        this.activity = activity;
        this.accounts = accounts;
        initialStateMap();
    }

    /**
     * Calling it again only overwrites the same keys. Codes 1 and 6 offer only off-shelve, 2 adds
     * edit, 8 adds edit and refresh; 4 and 7 both open the order; 3 and 9 both offer re-listing.
     */
    public void initialStateMap() {
        // 现货状态机设置
        // publicity
        stateMap.put(GOODS_STATE_PUBLICITY, new GoodsState("出售中", "下架", doOffShelve));
        // on sell
        stateMap.put(GOODS_STATE_ONSELL, new GoodsState("出售中", "下架", doOffShelve, "编辑", doEdit));
        stateMap.put(GOODS_STATE_VEIRFY, new GoodsState("出售中", "下架", doOffShelve, "编辑", doEdit, "刷新", doRefresh));

        // sold
        stateMap.put(GOODS_STATE_SOLD, new GoodsState("已出售", "查看订单", doTradeDetail));
        // on sell lock
        stateMap.put(GOODS_STATE_ONSELL_LOCK, new GoodsState("出售中锁定", "查看订单", doTradeDetail));
        // off_shelf/ 买手账号下架状态等同于审核失败
        stateMap.put(GOODS_STATE_OFFSHELF, new GoodsState("已下架", "重新上架", doOnShelve));
        stateMap.put(GOODS_STATE_VERIFY_FAIL, new GoodsState("已下架", "重新上架", doOnShelve));
        stateMap.put(JISHOU_STATE_VERTIFY, new GoodsState("待审核", "下架", doOffShelve));
    }

    public void setGoodsChangedListener(CommonGoodsChangedListener goodsChangedListener) {
        this.goodsChangedListener = goodsChangedListener;
    }

    public int getStateCode() {
        return accounts.state;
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

    /**
     * Example: getStateText(4) builds a throwaway manager whose record has state 4 and returns
     * "已出售"; getStateText(5) finds no entry and returns "未知状态".
     */
    public static String getStateText(int state) {
        return new CommonGoodsManager(state).getStateText();
    }

    /**
     * Lets CheckMessage hand control back once the SMS step reports success.
     */
    interface MessageCallback{
        void Success();
    }

    private Runnable doOffShelve = () -> ServiceApi.commonGoodsOffShelf(accounts.book_id, new MhhReqCallback<Object>(activity) {
        @Override
        protected void onSuccess(Object data) {
            refreshGoods();
        }
    });

    /**
     * The SMS step must succeed first; only then is the detail fetched fresh and the form opened
     * with mode 2, where doEdit passes 1.
     */
    private Runnable doOnShelve = () -> CheckMessage(new MessageCallback() {
        @Override
        public void Success() {
            ServiceApi.getGoodDetailCommon(accounts.book_id, null, null, new MhhReqCallback<CommonGoods>(activity) {
                    @Override
                    protected void onSuccess(CommonGoods data) {
                        // currCfg is null when the fetched list is null or has no entry matching
                        // the held record's goods_type, and it is passed on as is.
                        CommonGoodsCfg currCfg = getCommonGoodsCfg(data.ext_info.getSellCommonGoodsCfg());
                        UserAccountInfo userAccountInfo = new UserAccountInfo();
                        FillSellingCommonActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id,
                                TypeCondition.getCommonTypeCondition(accounts.goods_type), userAccountInfo,
                                2, currCfg);
                    }
                });
        }
    });

    /**
     * Returns the first entry whose goods_type equals the held record's; e.g. goods_type 3 against
     * types [1, 3, 3] returns the first type-3 entry.
     */
    private CommonGoodsCfg getCommonGoodsCfg(List<CommonGoodsCfg> cfgList){
        if (cfgList == null)
            return null;
        for (CommonGoodsCfg cfg:cfgList){
            if (cfg.goods_type == accounts.goods_type){
                return cfg;
            }
        }
        return null;
    }


    /**
     * Same fetch-and-open path as re-listing, but with no SMS step and mode 1.
     */
    private Runnable doEdit = () -> ServiceApi.getGoodDetailCommon(accounts.book_id, null, null, new MhhReqCallback<CommonGoods>(activity) {
        @Override
        protected void onSuccess(CommonGoods data) {
            CommonGoodsCfg currCfg = getCommonGoodsCfg(data.ext_info.getSellCommonGoodsCfg());
            UserAccountInfo userAccountInfo = new UserAccountInfo();
            FillSellingCommonActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id,
                    TypeCondition.getCommonTypeCondition(accounts.goods_type), userAccountInfo,
                    1, currCfg);
        }
    });

    /**
     * The server-side refresh is followed by a local reload so the listener sees any state change.
     */
    private Runnable doRefresh = () -> ServiceApi.goodsRefresh(accounts.book_id, new MhhReqCallback<Object>(activity) {
        @Override
        protected void onSuccess(Object data) {
            ToastUtil.showToast("商品光亮如新，曝光将会大涨");
            refreshGoods();
        }
    });



    /**
     * goods_type 2 takes the JiShou order path (getJiShouTradeDetail, TradeManagerJiShou); every
     * other type takes the account order path. With an empty order_id nothing is requested.
     */
    private Runnable doTradeDetail = () -> {
        if (accounts.goods_type == 2) {
            if (StringUtil.isNotEmpty(accounts.order_id)) {
                ServiceApi.getJiShouTradeDetail(activity, accounts.order_id, new MhhReqCallback<TradeAccount>(activity) {
                    @Override
                    protected void onSuccess(TradeAccount data) {
                        TradeManagerJiShou mTradeManager = new TradeManagerJiShou(activity, 2, data);
                        // The fetched order's manager runs its own action only when it has one for
                        // that order's state; otherwise the tap has no further effect.
                        if (mTradeManager.hasStateAction()) {
                            mTradeManager.doStateAction();
                        }
                    }
                });
            }
        } else {
            if (StringUtil.isNotEmpty(accounts.order_id)) {
                ServiceApi.getTradeDetail(accounts.order_id, new MhhReqCallback<TradeAccount>(activity) {
                    @Override
                    protected void onSuccess(TradeAccount data) {
                        TradeManagerAccount mTradeManager = new TradeManagerAccount(activity, 2, data);
                        if (mTradeManager.hasStateAction()) {
                            mTradeManager.doStateAction();
                        }
                    }
                });
            }
        }
    };

    /**
     * Replaces the held record unconditionally and notifies, so the listener gets every successful
     * reload even when the state is unchanged.
     */
    public void refreshGoods() {
        ServiceApi.getGoodDetailCommon(accounts.book_id, null, null, new MhhReqCallback<CommonGoods>(activity) {
            @Override
            protected void onSuccess(CommonGoods data) {
                accounts = data;
                notifyGoodsChanged(accounts);
            }
        });
    }

    private void notifyGoodsChanged(CommonGoods data) {
        if (goodsChangedListener != null) {
            goodsChangedListener.onGoodsChanged(data);
        }
    }

    /**
     * Resolved on each call, so labels and actions match the current record's state.
     */
    private GoodsState getState() {
        GoodsState state = stateMap.get(getStateCode());
        return state == null ? defaultState : state;
    }

    public static boolean canBuy(int state) {
        // Only 2 can be bought; codes 1 and 8 show the same "出售中" label yet return false.
        return state == GOODS_STATE_ONSELL;
    }

    public static boolean isOffShelf(int state){
        return state == GOODS_STATE_OFFSHELF;
    }

    /**
     * Only onSuccess is overridden, so the callback runs solely after the SMS step succeeds.
     */
    private void CheckMessage(final MessageCallback callback) {
        SendSmsFragment.go(activity, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                callback.Success();
            }
        });
    }



    /**
     * Receives the record that refreshGoods has just stored.
     */
    public interface CommonGoodsChangedListener {
        void onGoodsChanged(CommonGoods item);
    }
}
