/*
 * Maps the numeric state of one `Accounts` listing to a `GoodsState` that supplies a label and up
 * to three labelled actions, and runs those actions. Each action is a `Runnable` that branches on
 * `goods_type == 2`. It calls `ServiceApi` or opens an editing, SMS or reason screen. After
 * success it calls `refreshGoods`, which re-fetches the listing, swaps it into `accounts` and
 * tells the `GoodsChangedListener`. Callers read `getStateText`, `getActionCount` and
 * `getActionText`, then call `doAction` with the index the user picked.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.flow.sell.FillSellingAutoGoodsActivity;
import com.quararex.mhh.business.flow.sell.FillSellingGoodsActivity;
import com.quararex.mhh.business.flow.sell.FillSellingJiShouAccountActivity;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

public class AccountsManager {

    /**
     * Context for every request callback and host for every screen an action opens. It stays null
     * in the private constructor, so only the text lookups are meaningful there.
     */
    private Activity activity;

    /**
     * Read by each action `Runnable` when it runs, not when it is created. Once `refreshGoods`
     * replaces this field, later actions and the state lookup use the new listing.
     */
    private Accounts accounts;

    private GoodsChangedListener goodsChangedListener;

    /**
     * Static and shared by all instances. It is returned for any state code with no entry in
     * `stateMap`, and it carries only a label.
     */
    private static final GoodsState defaultState = new GoodsState("未知状态");

    /**
     * Keyed by state code. Built once per instance in the constructor, so every
     * `getStateText(int)` call builds a fresh map.
     */
    private final SparseArray<GoodsState> stateMap = new SparseArray<GoodsState>();

    private boolean isStateChanged;

    // Only used to look up the state text for a bare state code
    private AccountsManager(int state) {
        accounts = new Accounts();
        accounts.state = state;
        initialStateMap();
    }

    public AccountsManager(Activity activity, Accounts accounts) {
        this.activity = activity;
        this.accounts = accounts;
        initialStateMap();
    }

    public static final int GOODS_STATE_FILTER_ALL = 0;

    public static final int GOODS_STATE_PUBLICITY = 1;

    public static final int GOODS_STATE_ONSELL = 2;

    public static final int GOODS_STATE_OFFSHELF = 3;

    public static final int GOODS_STATE_SOLD = 4;

    public static final int GOODS_STATE_ONSELL_LOCK = 7;

    public static final int GOODS_STATE_VEIRFY = 8;

    public static final int GOODS_STATE_VERIFY_FAIL = 9;

    public static final int GOODS_STATE_SH_ING = 10;

    public static final int GOODS_STATE_SH_REFUSE = 21;

    /**
     * Equal to `GOODS_STATE_SH_ING` (10), so a lookup with either value resolves to the same
     * `stateMap` entry.
     */
    public static final int GOODS_STATE_FILTER_ING = 10;

    /**
     * None of the negative filter codes is a key in `stateMap`, so `getState` would resolve them
     * to `defaultState`.
     */
    public static final int GOODS_STATE_FILTER_ON_SELL = -3999;

    public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;

    public static final int GOODS_STATE_FILTER_SOLD = -5999;

    /**
     * These codes share `stateMap` with the goods codes. Values 1 to 4 resolve to the goods
     * entries of the same number, 6 has its own entry, and 7 resolves to the
     * `GOODS_STATE_ONSELL_LOCK` entry.
     */
    public static final int JISHOU_STATE_INITILIZE=0;

    public static final int JISHOU_STATE_PUBLICITY=1;

    public static final int JISHOU_STATE_ONSELL=2;

    public static final int JISHOU_STATE_OFFSHELF=3;

    public static final int JISHOU_STATE_SOLD=4;

    public static final int JISHOU_STATE_VERTIFY=6;

    public static final int JISHOU_STATE_TRADING=7;

    /**
     * Java runs instance field initializers before the constructor body, so the action `Runnable`
     * fields are already set when this runs from either constructor. Calling it again replaces
     * each entry with a new `GoodsState` built from the same fields.
     */
    public void initialStateMap() {
        stateMap.put(GOODS_STATE_PUBLICITY, new GoodsState("出售中", "下架",doOffShelve, "编辑",doEdit, "擦亮",doRefresh));
        stateMap.put(GOODS_STATE_ONSELL, new GoodsState("出售中", "下架",doOffShelve, "编辑",doEdit, "擦亮",doRefresh));
        stateMap.put(GOODS_STATE_VEIRFY, new GoodsState("出售中", "下架",doOffShelve, "编辑",doEdit, "刷新",doRefresh));
        stateMap.put(GOODS_STATE_SOLD, new GoodsState("已出售", "查看订单",doTradeDetail));
        stateMap.put(GOODS_STATE_ONSELL_LOCK, new GoodsState("出售中锁定", "查看订单",doTradeDetail));
        stateMap.put(GOODS_STATE_OFFSHELF, new GoodsState("已下架", "重新上架",doOnShelve));
        stateMap.put(GOODS_STATE_VERIFY_FAIL, new GoodsState("已下架","重新上架",doOnShelve));
        stateMap.put(JISHOU_STATE_VERTIFY, new GoodsState("待审核", "下架",doOffShelve));
        stateMap.put(GOODS_STATE_SH_REFUSE, new GoodsState("已下架", "重新上架",doOnShelve));

        // Built with a label only, unlike every other entry here.
        stateMap.put(GOODS_STATE_SH_ING, new GoodsState("审核中"));
    }

    public void setGoodsChangedListener(GoodsChangedListener goodsChangedListener) {
        this.goodsChangedListener = goodsChangedListener;
    }
    public int getStateCode() {
        return accounts.state;
    }

    /**
     * Example: `accounts.state` is 5, which has no key in `stateMap`, so the text comes from
     * `defaultState`.
     */
    public String getStateText() {
        return getState().getStateText();
    }

    public int getActionCount() {
        return getState().getActionCount();
    }

    public String getActionText(int actionIndex) {
        return getState().getActionText(actionIndex);
    }

    public void doAction(int actionIndex) {
        getState().doAction(actionIndex);
    }

    /**
     * Builds a throwaway instance with a null activity only to resolve the label for `stateCode`.
     */
    public static String getStateText(int stateCode) {
        return new AccountsManager(stateCode).getStateText();
    }

    /**
     * Asynchronous. `accounts` and the listener change only inside the `onSuccess` overrides;
     * until then the old listing and state stay in place.
     */
    public void refreshGoods() {
        if (accounts.goods_type == 2){
            ServiceApi.getGoodDetailJishou(accounts.book_id, null, null, new MhhReqCallback<JishouAccounts>(activity) {
                @Override
                protected void onSuccess(JishouAccounts jishouAccounts) {
                    // The type-2 detail arrives as `JishouAccounts` and is converted, so the rest
                    // of the class keeps working on `Accounts`.
                    accounts = JishouAccounts.transferJishouToAccounts(jishouAccounts);
                    notifyGoodsChanged(accounts);
                }
            });
        }
        else {
            ServiceApi.getGoodDetail(accounts.book_id, null, null, new MhhReqCallback<Accounts>(activity) {
                @Override
                protected void onSuccess(Accounts accounts) {
                    // The callback parameter shadows the field, so the outer field is named
                    // explicitly. Without this the new listing would be dropped.
                    AccountsManager.this.accounts = accounts;
                    notifyGoodsChanged(AccountsManager.this.accounts);
                }
            });
        }
    }

    private void notifyGoodsChanged(Accounts accounts) {
        if (goodsChangedListener != null)
            goodsChangedListener.onGoodsChanged(accounts);
    }

    /**
     * Example: state 21 finds the entry whose only action is `doOnShelve`, while an unmapped code
     * falls back to `defaultState`.
     */
    private GoodsState getState() {
        GoodsState state = stateMap.get(getStateCode());
        return state == null ? defaultState : state;
    }

    /**
     * Backs the first action of states 1, 2 and 8 and the only action of state 6. Each path ends
     * in `refreshGoods`, so the listing shows its new state.
     */
    private Runnable doOffShelve = new Runnable() {

        @Override
        public void run() {
           if (accounts.goods_type == 2){
               // For type-2 goods of games that need a reason, the reason screen does the work,
               // and the refresh waits for its callback instead of a direct request.
               if (Constants.needOffShelfReason(accounts.game_id)){
                   OffShelveReasonFragment_.go(activity, accounts.book_id, 2, new OffShelveReasonFragment.OffShelveCallback() {
                       @Override
                       public void callback() {
                           refreshGoods();
                       }
                   });
               }
               else {
                   ServiceApi.JiShouOffShelf(accounts.book_id, new MhhReqCallback<Object>(activity) {
                       @Override
                       protected void onSuccess(Object o) {
                           refreshGoods();
                       }
                   });
               }
           }
            else{
               ServiceApi.goodsOffShelf(accounts.book_id, new MhhReqCallback<Object>(activity) {
                    @Override
                    protected void onSuccess(Object o) {
                        //刷新界面
                        refreshGoods();
                    }
                });
           }
        }
    };

    /**
     * Backs the action of states 3, 9 and 21. Both branches first pass the SMS step in
     * `CheckMessage`, and nothing else runs if that step does not report success.
     */
    private Runnable doOnShelve = new Runnable() {

        @Override
        public void run() {
            if (accounts.goods_type == 2 ){
                CheckMessage(new MessageCallback() {
                    @Override
                    public void Success() {
                        UserAccountInfo userAccountInfo = new UserAccountInfo();
                        userAccountInfo.sdid = accounts.p_sdid;
                        // Trade mode 21 opens the auto-goods screen and any other mode opens the
                        // type-2 account screen. Both receive 2 as the mode argument, where
                        // `doEdit` passes 1.
                        if (accounts.trade_mode == 21)
                            FillSellingAutoGoodsActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id, userAccountInfo, 2, new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    refreshGoods();
                                }
                            });
                        else
                        FillSellingJiShouAccountActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id, userAccountInfo,2,new DefaultSampleCallback(){
                            @Override
                            public void onSuccess() {
                                refreshGoods();
                            }
                        } );
                    }
                });
            }else
            CheckMessage(new MessageCallback() {
                @Override
                public void Success() {
                    // Non-type-2 goods need the full detail fetched first, because the reshelf
                    // editor is built from `AccountsDetail`, not from `accounts`.
                    ServiceApi.getGoodRealDetail(activity, accounts.book_id, new MhhReqCallback<AccountsDetail>(activity) {
                        @Override
                        protected void onSuccess(AccountsDetail accountsDetail) {
                            FillSellingGoodsActivity.gotoEditReshelf(activity, accountsDetail,accountsDetail.game_id,accountsDetail.game_name, accountsDetail.book_id, new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    refreshGoods();
                                }
                            });
                        }
                    });
                }
            });
        }
    };

    /**
     * Backs the second action of states 1, 2 and 8. The type-2 branch goes through `CheckMessage`,
     * but the other branch opens the editor directly after fetching the detail.
     */
    private Runnable doEdit = new Runnable() {

        @Override
        public void run() {
            if (accounts.goods_type == 2){
                CheckMessage(new MessageCallback() {
                    @Override
                    public void Success() {
                        UserAccountInfo userAccountInfo = new UserAccountInfo();
                        userAccountInfo.sdid = accounts.p_sdid;
                        if (accounts.trade_mode == 21)
                            FillSellingAutoGoodsActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id, userAccountInfo, 1, new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    refreshGoods();
                                }
                            });
                        else
                        FillSellingJiShouAccountActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id, userAccountInfo,1,new DefaultSampleCallback(){
                            @Override
                            public void onSuccess() {
                                refreshGoods();
                            }
                        } );
                    }
                });
            }
            else
            ServiceApi.getGoodRealDetail(activity, accounts.book_id, new MhhReqCallback<AccountsDetail>(activity) {
                @Override
                protected void onSuccess(AccountsDetail accountsDetail) {
                    // Same detail fetch as reshelving, but it opens the plain editor instead of
                    // the reshelf editor.
                    FillSellingGoodsActivity.gotoEdit(activity, accountsDetail,accountsDetail.game_id,accountsDetail.game_name, accountsDetail.book_id, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            refreshGoods();
                        }
                    });
                }
            });
        }
    };

    /**
     * Backs the third action of states 1, 2 and 8. The two branches differ only in the request;
     * both show the same toast before refreshing.
     */
    private Runnable doRefresh = new Runnable() {

        @Override
        public void run() {
            if (accounts.goods_type == 2){
                ServiceApi.jsRefresh(accounts.book_id, new MhhReqCallback<Object>(activity) {
                    @Override
                    protected void onSuccess(Object o) {
                        //刷新界面
                        ToastUtil.showToast("商品光亮如新，曝光将会大涨");
                        refreshGoods();
                    }
                });
            }else
            ServiceApi.goodsRefresh(accounts.book_id, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object o) {
                    //刷新界面
                    ToastUtil.showToast("商品光亮如新，曝光将会大涨");
                    refreshGoods();
                }
            });
        }
    };

    /**
     * Backs the action of states 4 and 7. With an empty `order_id` it does nothing. It never calls
     * `refreshGoods`, so the listing is not re-fetched here.
     */
    private Runnable doTradeDetail = new Runnable() {

        @Override
        public void run() {
            if (accounts.goods_type == 2){
                if (StringUtil.isNotEmpty(accounts.order_id)) {
                    ServiceApi.getJiShouTradeDetail(activity, accounts.order_id, new MhhReqCallback<TradeAccount>(activity) {
                        @Override
                        protected void onSuccess(TradeAccount tradeAccount) {
                            // The trade manager decides what to open for the fetched trade, and
                            // nothing happens when it reports no state action.
                            TradeManagerJiShou manager = new TradeManagerJiShou(activity, 2, tradeAccount);
                            if (manager.hasStateAction())
                                manager.doStateAction();
                        }
                    });
                }
            }else {
                if (StringUtil.isNotEmpty(accounts.order_id)) {
                    ServiceApi.getTradeDetail(accounts.order_id, new MhhReqCallback<TradeAccount>(activity) {
                        @Override
                        protected void onSuccess(TradeAccount tradeAccount) {
                            TradeManagerAccount manager = new TradeManagerAccount(activity, 2, tradeAccount);
                            if (manager.hasStateAction())
                                manager.doStateAction();
                        }
                    });
                }
            }
        }
    };

    /**
     * Gates an action behind the SMS screen: `callback` runs only from that screen's success
     * callback.
     */
    private void CheckMessage(final MessageCallback callback){
        SendSmsFragment.go(activity, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                callback.Success();
            }
        });
    }

    /**
     * Only code 2 counts. State 1 shares state 2's label and actions but returns false here.
     */
    public static boolean canBuy(int stateCode) {
        return stateCode == GOODS_STATE_ONSELL;
    }

    /**
     * Only code 3 counts. Codes 9 and 21 show the same label and action but return false here.
     */
    public static boolean isOffShelf(int stateCode) {
        return stateCode == GOODS_STATE_OFFSHELF;
    }

    interface MessageCallback{
        public void Success();
    }

    /**
     * Receives the listing that `refreshGoods` fetched. If none is set, the refresh still replaces
     * `accounts` silently.
     */
    public static interface GoodsChangedListener {
        public void onGoodsChanged(Accounts accounts);
    }

}
