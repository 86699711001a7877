/*
 * Drives the action bar for one account listing by mapping its state code and the viewer's role to
 * a GoodsState that holds a status text and labelled actions with icons, then running the chosen
 * action. initialStateMap fills stateMap with a seller table and a buyer table. getState picks the
 * table by comparing the listing's b_uid with the logged-in user, then picks the entry by
 * accounts.state, falling back to defaultState. Each action is a Runnable field that reads the
 * current accounts when it runs, calls a ServiceApi request or opens a screen, and on success
 * usually calls refreshGoods. refreshGoods refetches the listing and, when its state, favorite
 * flag or comment count differ, swaps in the new object and notifies the listener, so later
 * lookups see the new state.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CommentListActivity;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.flow.sell.FillSellingGoodsActivity;
import com.quararex.mhh.business.flow.sell.FillSellingJiShouAccountActivity;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerAccount {

    public interface GoodsChangedListener {
        void onGoodsChanged(Accounts accounts);
    }

    /**
     * Of this group only JISHOU_STATE_VERTIFY (6) is used by name as a table key below.
     * JISHOU_STATE_TRADING shares the value 7 with GOODS_STATE_ONSELL_LOCK, so a listing with code
     * 7 resolves to the lock entry in either table.
     */
    public static final int JISHOU_STATE_INITILIZE = 0;
    public static final int JISHOU_STATE_PUBLICITY = 1; //公示期
    public static final int JISHOU_STATE_ONSELL = 2; //出售中
    public static final int JISHOU_STATE_OFFSHELF = 3;
    public static final int JISHOU_STATE_SOLD = 4;
    public static final int JISHOU_STATE_VERTIFY = 6; //待审核
    public static final int JISHOU_STATE_TRADING = 7; //交易中

    /**
     * These are the inner keys of stateMap. A code with no entry in the chosen table, such as 0 or
     * 5, resolves to defaultState.
     */
    public static final int GOODS_STATE_PUBLICITY = 1; //公示期
    public static final int GOODS_STATE_ONSELL = 2; //出售中
    public static final int GOODS_STATE_OFFSHELF = 3; //已下架
    public static final int GOODS_STATE_SOLD = 4; //已出售
    public static final int GOODS_STATE_ONSELL_LOCK = 7; ///出售中锁定
    public static final int GOODS_STATE_VERIFY_FAIL = 9; //审核失败
    public static final int GOODS_STATE_VEIRFY = 8; //待审核
    public static final int GOODS_STATE_SH_ING = 10; //审核中
    public static final int GOODS_STATE_SH_FAIL = 21; //审核失败

    /**
     * The outer key is GOODS_BUYER or GOODS_SELLER and the inner key is a state code. It is filled
     * per instance because the entries capture this instance's Runnables and icons.
     */
    private final SparseArray<SparseArray<GoodsState>> stateMap = new SparseArray<SparseArray<GoodsState>>();
    /**
     * Shared fallback that holds only a status text, built the same way as the text-only seller
     * entries; getState returns it whenever no table, entry or sub-state matches.
     */
    private static final GoodsState defaultState = new GoodsState("未知状态");

    /**
     * The listing being shown. refreshGoods replaces it when a refetch differs, and the Runnables
     * below read this field at run time, so they act on the latest copy.
     */
    private Accounts accounts;
    /**
     * Null only for instances from the private constructor; the Runnables and network callbacks
     * use it as their context.
     */
    private BaseActivity activity;
    private AccountsManager.GoodsChangedListener goodsChangedListener;
    /**
     * Collects the tags returned by the addFav and delFav calls.
     */
    List<String> requestTags = new ArrayList<String>();

    /**
     * Holds the outcome of the last refetch comparison made in refreshGoods.
     */
    private boolean isStateChanged;
    /**
     * Receives onSuccess from the comment screen opened by doComment; it is set through
     * setCommentCallback.
     */
    private SampleCallback commentCallback;

    /**
     * Outer keys of stateMap, chosen in getState from the login state and b_uid match.
     */
    public static final int GOODS_BUYER = 0;
    public static final int GOODS_SELLER = 1;

    public static final int GOODS_STATE_FILTER_ALL = 0;
    public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;
    public static final int GOODS_STATE_FILTER_ON_SELL = -3999;
    public static final int GOODS_STATE_FILTER_SOLD = -5999;

    /**
     * For goods_type 2 this either opens OffShelveReasonFragment_ when
     * Constants.needOffShelfReason is true for the game, refreshing from that fragment's callback,
     * or calls JiShouOffShelf directly; any other goods_type calls goodsOffShelf. Every path
     * refreshes only from a success callback, so a failed request leaves accounts as it was.
     */
    private Runnable doOffShelve = new Runnable() {
        @Override
        public void run() {
            if (accounts.goods_type == 2) { // 寄售
                if (Constants.needOffShelfReason(accounts.game_id)) {
                    OffShelveReasonFragment_.go(activity, accounts.book_id, 2, new OffShelveReasonFragment.OffShelveCallback() {
                        @Override
                        public void callback() {
                            refreshGoods();
                        }
                    });
                } else {
                    ServiceApi.JiShouOffShelf(accounts.book_id, new MhhReqCallback<Object>(activity) {
                        @Override
                        protected void onSuccess(Object response) {
                            refreshGoods();
                        }
                    });
                }
            } else {
                ServiceApi.goodsOffShelf(accounts.book_id, new MhhReqCallback<Object>(activity) {
                    @Override
                    protected void onSuccess(Object response) {
                        refreshGoods();
                    }
                });
            }
        }
    };

    /**
     * Both branches wait for CheckMessage's SMS step to succeed. goods_type 2 opens
     * FillSellingJiShouAccountActivity with the seller sdid taken from p_sdid and the int 2, where
     * doEdit passes 1. Other types first fetch the full AccountsDetail, because gotoEditReshelf
     * takes that object, and then open the re-shelf editor. The refresh runs when the opened
     * screen reports success.
     */
    private Runnable doOnShelve = new Runnable() {
        @Override
        public void run() {
            if (accounts.goods_type == 2) { // 寄售
                CheckMessage(new AccountsManager.MessageCallback() {
                    @Override
                    public void Success() {
                        UserAccountInfo userInfo = new UserAccountInfo();
                        userInfo.sdid = accounts.p_sdid;
                        FillSellingJiShouAccountActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id, userInfo, 2, new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                refreshGoods();
                            }
                        });
                    }
                });
            } else {
                CheckMessage(new AccountsManager.MessageCallback() {

                    @Override
                    public void Success() {
                        ServiceApi.getGoodRealDetail(activity, accounts.book_id, new MhhReqCallback<AccountsDetail>(activity) {
                            @Override
                            protected void onSuccess(AccountsDetail response) {
                                FillSellingGoodsActivity.gotoEditReshelf(activity, response, response.game_id, response.game_name, response.book_id, new DefaultSampleCallback() {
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
        }

    };


    /**
     * Uses the same screens as doOnShelve through their edit entry points. goods_type 2 passes 1
     * instead of 2 and still goes through CheckMessage, while other types fetch AccountsDetail and
     * call gotoEdit with no SMS step.
     */
    private Runnable doEdit = new Runnable() {
        @Override
        public void run() {
            if (accounts.goods_type == 2) { // 寄售
                CheckMessage(new AccountsManager.MessageCallback() {
                    @Override
                    public void Success() {
                        UserAccountInfo userInfo = new UserAccountInfo();
                        userInfo.sdid = accounts.p_sdid;
                        FillSellingJiShouAccountActivity.go(activity, accounts.game_id, accounts.game_name, accounts.book_id, userInfo, 1, new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                refreshGoods();
                            }
                        });
                    }
                });
            } else {
                ServiceApi.getGoodRealDetail(activity, accounts.book_id, new MhhReqCallback<AccountsDetail>(activity) {
                    @Override
                    protected void onSuccess(AccountsDetail payload) {
                        FillSellingGoodsActivity.gotoEdit(activity, payload, payload.game_id, payload.game_name, payload.book_id, new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                refreshGoods();
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Chooses jsRefresh or goodsRefresh by goods_type; either success shows the same toast and
     * then refetches the listing.
     */
    private Runnable doRefresh = new Runnable() {
        @Override
        public void run() {
            if (accounts.goods_type == 2) { // 寄售
                ServiceApi.jsRefresh(accounts.book_id, new MhhReqCallback<Object>(activity) {
                    @Override
                    protected void onSuccess(Object response) {
                        ToastUtil.showToast("商品光亮如新，曝光将会大涨");
                        refreshGoods();
                    }
                });
            } else {
                ServiceApi.goodsRefresh(accounts.book_id, new MhhReqCallback<Object>(activity) {
                    @Override
                    protected void onSuccess(Object response) {
                        ToastUtil.showToast("商品光亮如新，曝光将会大涨");
                        refreshGoods();
                    }
                });
            }
        }
    };

    /**
     * Does nothing when order_id is empty. Otherwise it fetches the order's trade record through
     * the API that matches goods_type, wraps it in TradeManagerJiShou or TradeManagerAccount with
     * the int 2, and runs that manager's state action only if it reports having one.
     */
    private Runnable doTradeDetail = new Runnable() {
        @Override
        public void run() {
            if (accounts.goods_type == 2) {
                if (StringUtil.isNotEmpty(accounts.order_id)) {
                    ServiceApi.getJiShouTradeDetail(activity, accounts.order_id, new MhhReqCallback<TradeAccount>(activity) {
                        @Override
                        protected void onSuccess(TradeAccount acc) {
                            TradeManagerJiShou jsManager = new TradeManagerJiShou(activity, 2, acc);
                            if (jsManager.hasStateAction()) {
                                jsManager.doStateAction();
                            }
                        }
                    });
                }
            } else {
                if (StringUtil.isNotEmpty(accounts.order_id)) {
                    ServiceApi.getTradeDetail(accounts.order_id, new MhhReqCallback<TradeAccount>(activity) {
                        @Override
                        protected void onSuccess(TradeAccount acc) {
                            TradeManagerAccount jsManager = new TradeManagerAccount(activity, 2, acc);
                            if (jsManager.hasStateAction()) {
                                jsManager.doStateAction();
                            }
                        }
                    });
                }
            }

        }

    };

    /**
     * Unlike most actions, this one skips when accounts is null. It puts book_id into the
     * activity's map, reports the event, then hands the listing to ServiceChatApi.contactUser.
     */
    private Runnable doContact = new Runnable() {
        @Override
        public void run() {
            if (accounts != null) {
                activity.map.put("book_id", accounts.book_id);
                activity.reportActive("P4_act3");
                ServiceChatApi.contactUser(activity, accounts);
            }
        }
    };

    /**
     * On success it toasts and refetches; if the refetch returns a different favorite_flag,
     * refreshGoods swaps accounts and tells the listener. On failure the base handler runs first,
     * then a failure toast is shown.
     */
    private Runnable doCollect = new Runnable() {

        @Override
        public void run() {
            requestTags.add(ServiceApi.addFav(activity, accounts.book_id, new MhhReqCallback<Void>(activity) {
                @Override
                protected void onSuccess(Void v) {
                    App.showToast("收藏成功");
                    refreshGoods();
                }

                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                    App.showToast("收藏失败");
                }
            }));
        }
    };

    /**
     * A success on the comment screen is forwarded to commentCallback, so setCommentCallback must
     * be called before a comment can succeed; a failure is ignored. This path does not refetch the
     * listing itself.
     */
    private Runnable doComment = new Runnable() {

        @Override
        public void run() {
            if (accounts != null) {
                CommentListActivity.go(activity, accounts.sdid, accounts.book_id, accounts.goods_type, new SampleCallback() {

                    @Override
                    public void onSuccess() {
                        commentCallback.onSuccess();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        }
    };

    /**
     * The delFav counterpart of doCollect; here the refresh starts before the toast is shown.
     */
    private Runnable doCollectCancel = new Runnable() {

        @Override
        public void run() {
            requestTags.add(ServiceApi.delFav(activity, accounts.book_id, new MhhReqCallback<Void>() {
                @Override
                protected void onSuccess(Void v) {
                    refreshGoods();
                    App.showToast("已取消收藏");
                }

                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                    App.showToast("取消收藏失败");
                }
            }));
        }
    };

    /**
     * Used only by the static getStateText. It has no activity, so the icon lookups in
     * initialStateMap return no icons, and the accounts object carries only a state code.
     */
    private GoodsManagerAccount(int stateCode) {
        this.accounts = new Accounts();
        accounts.state = stateCode;
        initialStateMap();
    }

    /**
     * Builds a throwaway instance so the state tables can be reused for a bare code. getState
     * always uses the buyer table here, so getStateText(10) returns the defaultState text even
     * though the seller table has an entry for 10. Codes 1 and 2 land on buyer collections whose
     * sub-states all carry an empty status text.
     */
    public static String getStateText(int stateCode) {
        return new GoodsManagerAccount(stateCode).getStateText();
    }

    /**
     * Checks only code 3, so codes 9 and 21 return false even though their seller entries also
     * offer re-shelving.
     */
    public static boolean isOffShelf(int state) {
        return state == GOODS_STATE_OFFSHELF;
    }

    /**
     * The Activity must be a BaseActivity, because the cast throws otherwise. The tables are built
     * at once, so the icons are loaded from this activity at construction.
     */
    public GoodsManagerAccount(Activity activity, Accounts accounts) {
        this.activity = (BaseActivity) activity;
        this.accounts = accounts;
        initialStateMap();
    }

    public void setCommentCallback(SampleCallback commentCallback){
        this.commentCallback = commentCallback;
    }

    /**
     * Rebuilds both tables and replaces the stateMap entries. Multi-argument GoodsState calls list
     * the status text, a second text, then a label, Runnable and icon for each action. The seller
     * entries for codes 1 and 2 offer off-shelf, refresh and edit, and edit has a null icon.
     */
    public void initialStateMap(){

        SparseArray<GoodsState> list = new SparseArray<GoodsState>();
        list.put(GOODS_STATE_PUBLICITY,
                new GoodsState("出售中", "", "下架", doOffShelve,
                        iconFromRes(R.drawable.icon_toolbar_removed), "擦亮", doRefresh,
                        iconFromRes(R.drawable.icon_toolbar_wipe), "编辑", doEdit, null));

        list.put(GOODS_STATE_ONSELL,
                new GoodsState("出售中", "", "下架", doOffShelve,
                        iconFromRes(R.drawable.icon_toolbar_removed), "擦亮", doRefresh,
                        iconFromRes(R.drawable.icon_toolbar_wipe), "编辑", doEdit, null));

        list.put(GOODS_STATE_VEIRFY, new GoodsState("待审核", "", "下架", doOffShelve,
                iconFromRes(R.drawable.icon_toolbar_removed), "编辑", doEdit, null));

        list.put(GOODS_STATE_SOLD, new GoodsState("已出售"));

        list.put(GOODS_STATE_ONSELL_LOCK, new GoodsState("出售中锁定"));

        list.put(GOODS_STATE_OFFSHELF, new GoodsState("已下架", "", "重新上架", doOnShelve, null));

        list.put(GOODS_STATE_VERIFY_FAIL, new GoodsState("审核失败", "", "重新上架", doOnShelve, null));

        // Code 6 sits in the seller table beside the GOODS_STATE codes and offers only the
        // off-shelf action.
        list.put(JISHOU_STATE_VERTIFY, new GoodsState("待审核", "", "下架", doOffShelve,
                iconFromRes(R.drawable.icon_toolbar_removed)));

        // Codes 10 and 21 exist only in the seller table, so a buyer viewing them gets
        // defaultState.
        list.put(GOODS_STATE_SH_ING, new GoodsState("审核中"));

        // Code 21 shows the same text and re-shelf action as code 3.
        list.put(GOODS_STATE_SH_FAIL, new GoodsState("已下架", "", "重新上架", doOnShelve, null));

        stateMap.put(GOODS_SELLER, list);


        SparseArray<GoodsState> buyList = new SparseArray<GoodsState>();

        final GoodsManagerAccountCollection priblicListBuy = new GoodsManagerAccountCollection();
        // Only sub-state keys 0 and 1 are added. The two variants differ only in the favorite
        // action: doCollect with the plain icon, or doCollectCancel with the _on icon.
        priblicListBuy.addSubState(0, new GoodsState("", "立即购买", "联系卖家", doContact,
                iconFromRes(R.drawable.icon_toolbar_contact), "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection), "留言", doComment,
                iconFromRes(R.drawable.icon_toolbar_message)));
        priblicListBuy.addSubState(1, new GoodsState("", "立即购买", "联系卖家", doContact,
                iconFromRes(R.drawable.icon_toolbar_contact), "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on), "留言", doComment,
                iconFromRes(R.drawable.icon_toolbar_message)));

        buyList.put(GOODS_STATE_PUBLICITY, priblicListBuy);


        final GoodsManagerAccountCollection onsellListBuy = new GoodsManagerAccountCollection();
        onsellListBuy.addSubState(0, new GoodsState("", "立即购买", "联系卖家", doContact,
                iconFromRes(R.drawable.icon_toolbar_contact), "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection), "留言", doComment,
                iconFromRes(R.drawable.icon_toolbar_message)));
        onsellListBuy.addSubState(1, new GoodsState("", "立即购买", "联系卖家", doContact,
                iconFromRes(R.drawable.icon_toolbar_contact), "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on), "留言", doComment,
                iconFromRes(R.drawable.icon_toolbar_message)));
        buyList.put(GOODS_STATE_ONSELL, onsellListBuy);

        final GoodsManagerAccountCollection verifyListBuy = new GoodsManagerAccountCollection();
        // The buyer entries from here on keep a status text but have an empty second text and no
        // contact action. Pending-review listings still offer comments.
        verifyListBuy.addSubState(0, new GoodsState("待审核", "", "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection), "留言", doComment,
                iconFromRes(R.drawable.icon_toolbar_message)));
        verifyListBuy.addSubState(1, new GoodsState("待审核", "", "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on), "留言", doComment,
                iconFromRes(R.drawable.icon_toolbar_message)));
        buyList.put(GOODS_STATE_VEIRFY, verifyListBuy);

        // Sold, locked, off-shelf and failed listings offer buyers only the favorite toggle.
        final GoodsManagerAccountCollection soldListBuy = new GoodsManagerAccountCollection();
        soldListBuy.addSubState(0, new GoodsState("已出售", "", "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection)));
        soldListBuy.addSubState(1, new GoodsState("已出售", "", "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyList.put(GOODS_STATE_SOLD, soldListBuy);

        final GoodsManagerAccountCollection lockListBuy = new GoodsManagerAccountCollection();
        lockListBuy.addSubState(0, new GoodsState("出售中锁定", "", "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection)));
        lockListBuy.addSubState(1, new GoodsState("出售中锁定", "", "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyList.put(GOODS_STATE_ONSELL_LOCK, lockListBuy);

        final GoodsManagerAccountCollection offShelfListBuy = new GoodsManagerAccountCollection();
        offShelfListBuy.addSubState(0, new GoodsState("已下架", "", "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection)));
        offShelfListBuy.addSubState(1, new GoodsState("已下架", "", "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyList.put(GOODS_STATE_OFFSHELF, offShelfListBuy);

        final GoodsManagerAccountCollection verifyFaileListBuy = new GoodsManagerAccountCollection();
        verifyFaileListBuy.addSubState(0, new GoodsState("审核失败", "", "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection)));
        verifyFaileListBuy.addSubState(1, new GoodsState("审核失败", "", "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyList.put(GOODS_STATE_VERIFY_FAIL, verifyFaileListBuy);


        final GoodsManagerAccountCollection verifyWaitListBuy = new GoodsManagerAccountCollection();
        verifyWaitListBuy.addSubState(0, new GoodsState("待审核", "", "收藏", doCollect,
                iconFromRes(R.drawable.icon_toolbar_collection)));
        verifyWaitListBuy.addSubState(1, new GoodsState("待审核", "", "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyList.put(JISHOU_STATE_VERTIFY, verifyWaitListBuy);

        stateMap.put(GOODS_BUYER, buyList);

    }

    /**
     * Returns null when there is no activity, which lets the private constructor's instance build
     * its tables without a Context.
     */
    private Drawable iconFromRes(int resId) {
        if (activity == null) {
            return null;
        }
        return ContextCompat.getDrawable(activity, resId);
    }

    /**
     * Without a listener, refreshGoods still replaces accounts, but no one is told.
     */
    public void setGoodsChangedListener(AccountsManager.GoodsChangedListener changedListener) {
        this.goodsChangedListener = changedListener;
    }

    /**
     * Refetches the listing through the API that matches goods_type and compares only state,
     * favorite_flag and comment_cnt with the held copy. For example, if the refetch after
     * doCollect returns a different favorite_flag, accounts is replaced and the listener gets the
     * new object. If only some other field changed, the old object is kept and no one is notified.
     * A goods_type 2 response is converted with transferJishouToAccounts before it is stored.
     */
    public void refreshGoods() {

        if(accounts.goods_type == 2) {
            // 寄售
            ServiceApi.getGoodDetailJishou(accounts.book_id, null,null, new MhhReqCallback<JishouAccounts>(activity) {
                @Override
                protected void onSuccess(JishouAccounts response) {
                    //判断重新查到的商品审核状态是否改变, 通知页面刷新当前商品
                    isStateChanged = (accounts.state != response.state)
                            || (accounts.favorite_flag != response.favorite_flag)
                            || (accounts.comment_cnt != response.comment_cnt);
                    if (isStateChanged) {
                        accounts = JishouAccounts.transferJishouToAccounts(response);
                        notifyGoodsChanged(accounts);
                    }
                }
            });
        }else {
            ServiceApi.getGoodDetail(accounts.book_id, null, null, new MhhReqCallback<Accounts>(activity) {
                @Override
                protected void onSuccess(Accounts response) {
                    //判断重新查到的商品审核状态是否改变, 通知页面刷新当前商品
                    isStateChanged = (accounts.state != response.state)
                            || (accounts.favorite_flag != response.favorite_flag)
                            || (accounts.comment_cnt != response.comment_cnt);
                    if (isStateChanged) {
                        accounts = response;
                        notifyGoodsChanged(accounts);
                    }
                }
            });
        }
    }
    //刷新数据
    private void notifyGoodsChanged(Accounts goods) {
        if (goodsChangedListener != null) {
            goodsChangedListener.onGoodsChanged(goods);
        }
    }

    public int getStateCode() {
        return accounts.state;
    }

    public String getStateText() {
        return getState().getStateText();
    }

    /**
     * These index-based accessors resolve the state again on each call, so an index refers to an
     * action of whichever state applies at that moment; after a refresh, the same index can mean a
     * different action.
     */
    public int getActionCount() {
        return getState().getActionCount();
    }

    public String getActionText(int index) {
        return getState().getActionText(index);
    }

    public void doAction(int index) {
        getState().doAction(index);
    }

    private GoodsState getState() {
        // The caller is treated as seller only when logged in and the item's b_uid equals the
        // session user's b_uid; anyone else, including a logged-out user, gets the buyer table.
        // An item without b_uid, such as the one getStateText builds, also gets the buyer table.
        SparseArray<GoodsState> actionList = stateMap.get(ServiceGHomeApi.isLogin() ? (accounts.b_uid != null && accounts.b_uid.equals(Session.UserInfo.b_uid) ? GOODS_SELLER : GOODS_BUYER) : GOODS_BUYER);
        // Each null check falls back to the static defaultState, so this method never returns
        // null.
        if (actionList == null) {
            return defaultState;
        }

        GoodsState state = actionList.get(getStateCode());
        if (state == null) {
            return defaultState;
        }

        // A GoodsStateCombo delegates to getSubState with the current accounts to choose among its
        // variants, and that result can itself be null.
        if (state instanceof GoodsStateCombo) {
            state = ((GoodsStateCombo) state).getSubState(accounts);
        }
        if (state == null) {
            return defaultState;
        }

        return state;
    }

    interface MessageCallback {
        void Success();
    }


    /**
     * Opens SendSmsFragment and runs the callback only from its onSuccess, so the shelve and edit
     * flows behind it go on only after that step succeeds.
     */
    private void CheckMessage(final AccountsManager.MessageCallback callback) {
        SendSmsFragment.go(activity, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                callback.Success();
            }
        });
    }


    /**
     * Returns the Runnable instead of running it as doAction does; the caller decides when to run
     * it.
     */
    public Runnable getAction(int index) {
        return getState().getAction(index);
    }

    /**
     * Returns the same value as getStateText.
     */
    public String getGoodsState() {
        return getState().getStateText();
    }

    /**
     * Like the other accessors, it resolves the state again, so the result reflects the viewer's
     * login status at the time of the call.
     */
    public String getGoodsOpt() {
        return getState().getBuyText();
    }

    /**
     * Icons are null for instances built without an activity, and the edit action on seller codes
     * 1 and 2 has a null icon.
     */
    public Drawable getIcon(int index) {
        return getState().getIcon(index);
    }
}
