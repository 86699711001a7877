/*
 * Maps a common goods item's state code to the label, buttons, icons and actions shown for it,
 * split by whether the current user is the seller or a buyer. initialStateMap fills a two-level
 * SparseArray of GoodsState entries whose actions are the Runnables held in fields. Each public
 * getter re-resolves the entry through getState, using the current accounts. Most actions call
 * ServiceApi and then refreshGoods, which refetches the item and swaps accounts only when state,
 * favorite flag or comment count changed. After a swap it notifies the CommonChangedListener.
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
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.flow.sell.common.FillSellingCommonActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 【普通】宝贝管理类
 */
public class GoodsManagerCommon {

    // 买家/卖家。用作stateMap的key
    public static final int GOODS_BUYER = 0;
    public static final int GOODS_SELLER = 1;

    /**
     * Goods state codes; they are the inner keys of both role maps and are compared with
     * accounts.state.
     */
    public static final int GOODS_STATE_PUBLICITY = 1; //发布中
    public static final int GOODS_STATE_ONSELL = 2; // 出售中

    public static final int GOODS_STATE_SOLD = 4; // 已出售
    public static final int GOODS_STATE_VERIFY_FAIL = 9;// 审核失败
    public static final int GOODS_STATE_OFFSHELF = 3;// 已下架
    // 宝贝状态筛选
    public static final int GOODS_STATE_FILTER_ALL = 0; // 全部
    /**
     * Filter values are negative, so none of them can equal a state code used as a map key here.
     */
    public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;// 已下架
    public static final int GOODS_STATE_FILTER_ON_SELL = -3999;// 出售中
    public static final int GOODS_STATE_FILTER_SOLD = -5999;// 已出售
    // 寄售状态
    public static final int JISHOU_STATE_INITILIZE = 0; // 初始化
    /**
     * Consignment codes 1, 2, 3, 4 and 7 share values with goods codes, so either name reaches the
     * same map entry. Only JISHOU_STATE_VERTIFY (6) adds a key of its own to the maps.
     */
    public static final int JISHOU_STATE_PUBLICITY = 1;// 发布中
    public static final int JISHOU_STATE_ONSELL = 2; // 出售中
    public static final int JISHOU_STATE_OFFSHELF = 3;// 已下架
    public static final int JISHOU_STATE_VERTIFY = 6;// 待审核
    public static final int JISHOU_STATE_TRADING = 7;// 出售锁定（交易中）
    public static final int JISHOU_STATE_SOLD = 4;// 已出售
    public static final int GOODS_STATE_ONSELL_LOCK = 7; // 出售中锁定
    public static final int GOODS_STATE_VEIRFY = 8;// 待审核

    // 「默认」的宝贝状态对象。遇到无法处理的情形时，使用该状态兜底
    private static final GoodsState defaultState = new GoodsState("未知状态");

    /**
     * The item being shown. The Runnables read it when they run, so after refreshGoods replaces it
     * they act on the newest fetched book_id.
     */
    private CommonGoods accounts;
    /**
     * Null only when the private constructor is used, which is why iconFromRes checks it before
     * loading icons.
     */
    private BaseActivity activity;
    private SampleCallback commentCallback;
    // 按买家/卖家存放全部状态
    private final SparseArray<SparseArray<GoodsState>> stateMap = new SparseArray<SparseArray<GoodsState>>();

    /**
     * Result of the last refreshGoods comparison; it is set only inside that request's success
     * callback.
     */
    private boolean isStateChanged;

    private CommonChangedListener goodsChangedListener;

    /**
     * Collects the request tags returned by the favorite add and remove calls.
     */
    List<String> requestTags = new ArrayList<String>();

    /** 下架 */
    private Runnable doOffShelve = new Runnable() {
        @Override
        public void run() {
            ServiceApi.commonGoodsOffShelf(accounts.book_id,
                    new MhhReqCallback<Object>(activity) {
                        @Override
                        protected void onSuccess(Object data) {
                            refreshGoods();
                        }
                    });
        }
    };

    /** 校验短信 */
    interface MessageCallback {
        void Success();
    }

    /**
     * Opens the SMS verification screen and calls back only when it reports success, so whatever
     * follows is skipped on any other outcome.
     */
    private void CheckMessage(final AccountsManager.MessageCallback callback) {
        SendSmsFragment.go(activity, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                callback.Success();
            }
        });
    };

    /** 上架 */
    private Runnable doOnShelve = new Runnable() {
        @Override
        public void run() {
            CheckMessage(new AccountsManager.MessageCallback() {

                @Override
                public void Success() {
                    ServiceApi.getGoodDetailCommon(accounts.book_id, null, null,
                            new MhhReqCallback<CommonGoods>(activity) {
                                @Override
                                protected void onSuccess(CommonGoods data) {
                                    CommonGoodsCfg cfg = data.getBuyCommonGoodsCfg();
                                    UserAccountInfo msg = new UserAccountInfo();
                                    FillSellingCommonActivity.go(activity, accounts.game_id, accounts.game_name,
                                            accounts.book_id, TypeCondition.getCommonTypeCondition(accounts.goods_type), msg,
                                            2, cfg);
                                }
                            });
                }
            });
        }
    };

    /** 编辑 */
    private Runnable doEdit = new Runnable() {
        @Override
        public void run() {
            ServiceApi.getGoodDetailCommon(accounts.book_id, null, null,
                    new MhhReqCallback<CommonGoods>(activity) {
                        @Override
                        protected void onSuccess(CommonGoods data) {
                            CommonGoodsCfg cfg = data.getBuyCommonGoodsCfg();
                            UserAccountInfo msg = new UserAccountInfo();
                            FillSellingCommonActivity.go(activity, accounts.game_id, accounts.game_name,
                                    accounts.book_id, TypeCondition.getCommonTypeCondition(accounts.goods_type), msg,
                                    1, cfg);
                        }
                    });
        }
    };

    /** 刷新 */
    private Runnable doRefresh = new Runnable() {
        @Override
        public void run() {
            ServiceApi.goodsRefresh(accounts.book_id,
                    new MhhReqCallback<Object>(activity) {
                        @Override
                        protected void onSuccess(Object data) {
                            ToastUtil.showToast("商品光亮如新，曝光将会大涨");
                            refreshGoods();
                        }
                    });
        }
    };

    /** 交易详情 */
    private Runnable doTradeDetail = new Runnable() {
        @Override
        public void run() {
            if (StringUtil.isNotEmpty(accounts.order_id)) {
                ServiceApi.getJiShouTradeDetail(activity, accounts.order_id,
                        new MhhReqCallback<TradeAccount>(activity) {
                            @Override
                            protected void onSuccess(TradeAccount data) {
                                TradeManagerJiShou mgr = new TradeManagerJiShou(activity, 2, data);
                                if (mgr.hasStateAction()) {
                                    mgr.doStateAction();
                                }
                            }
                        });
            }
        }
    };

    /** 联系卖家|联系买家 */
    private Runnable doContact = new Runnable() {
        @Override
        public void run() {
            if(accounts != null) {
                activity.map.put("book_id", accounts.book_id);
                activity.reportActive("P4_act3");
                ServiceChatApi.contactUser(activity, accounts);
            }
        }
    };

    /** 收藏 */
    private Runnable doCollect = new Runnable() {
        @Override
        public void run() {
            requestTags.add(ServiceApi.addFavJiShou(activity, accounts.book_id, 2, new MhhReqCallback<Void>(activity) {
                @Override
                protected void onSuccess(Void t) {
                    App.showToast("收藏成功");
                    refreshGoods();
                }

                // The default failure handling runs first, then the favorite-specific toast is
                // shown.
                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                    App.showToast("收藏失败");
                }
            }));
        }
    };

    /**
     * Opens the comment list and forwards its success to commentCallback, so setCommentCallback
     * must be called before that success arrives. Failures are ignored.
     */
    private Runnable doComment = new Runnable() {
        @Override
        public void run() {
            if(accounts != null) {
                CommentListActivity.go(activity, accounts.sdid, accounts.book_id,
                        accounts.goods_type, new SampleCallback() {
                            @Override
                            public void onSuccess() {
                                commentCallback.onSuccess();
                            }

                            @Override
                            public void onFailed() {}
                        });
            }
        }
    };

    /** 取消收藏 */
    private Runnable doCollectCancel = new Runnable() {
        @Override
        public void run() {
            requestTags.add(ServiceApi.delFavJiShou(activity, accounts.book_id, 2, new MhhReqCallback<Void>() {
                @Override
                protected void onSuccess(Void t) {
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
     * Builds a manager used only to read labels. It holds a blank CommonGoods carrying just the
     * state and no activity, so no icons are loaded.
     */
    private GoodsManagerCommon(int state) {
        this.accounts = new CommonGoods();
        this.accounts.state = state;
        initialStateMap();
    }

    /**
     * The activity must be a BaseActivity, or the cast throws. Field initializers, the Runnables
     * included, run before this body, so initialStateMap binds live actions.
     */
    public GoodsManagerCommon(Activity activity, CommonGoods account) {
        this.activity = (BaseActivity) activity;
        this.accounts = account;
        initialStateMap();
    }

    public void setCommentCallback(SampleCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    /**
     * Builds new seller and buyer maps and puts them under keys 1 and 0, so a second call replaces
     * the previous entries for both roles.
     */
    public void initialStateMap() {
        // 买家
        SparseArray<GoodsState> buyerStateMap = new SparseArray<GoodsState>();
        // 卖家
        SparseArray<GoodsState> sellerStateMap = new SparseArray<GoodsState>();
        // 卖家
        sellerStateMap.put(GOODS_STATE_PUBLICITY, new GoodsState("出售中", "", "下架",
                doOffShelve, iconFromRes(R.drawable.icon_toolbar_removed), "编辑",
                doEdit, null));
        // Publishing, on-sale and pending-review items all offer off-shelf and edit. The sold and
        // locked entries carry only a label.
        sellerStateMap.put(GOODS_STATE_ONSELL, new GoodsState("出售中", "", "下架",
                doOffShelve, iconFromRes(R.drawable.icon_toolbar_removed), "编辑",
                doEdit, null));
        sellerStateMap.put(GOODS_STATE_VEIRFY, new GoodsState("待审核", "", "下架",
                doOffShelve, iconFromRes(R.drawable.icon_toolbar_removed), "编辑",
                doEdit, null));
        sellerStateMap.put(GOODS_STATE_SOLD, new GoodsState("已出售"));
        sellerStateMap.put(GOODS_STATE_ONSELL_LOCK, new GoodsState("出售中锁定"));
        // Off-shelf and review-failed items offer only re-listing, through doOnShelve.
        sellerStateMap.put(GOODS_STATE_OFFSHELF, new GoodsState("已下架", "",
                "重新上架", doOnShelve, null));
        sellerStateMap.put(GOODS_STATE_VERIFY_FAIL, new GoodsState("审核失败", "",
                "重新上架", doOnShelve, null));
        // Code 6 offers off-shelf, but unlike code 8 it has no edit action.
        sellerStateMap.put(JISHOU_STATE_VERTIFY, new GoodsState("待审核", "", "下架",
                doOffShelve, iconFromRes(R.drawable.icon_toolbar_removed)));
        stateMap.put(GOODS_SELLER, sellerStateMap);

        // 发布中
        GoodsManagerCommonCollection buyerPayComobo = new GoodsManagerCommonCollection();
        // Each buyer entry is a combo keyed by favorite_flag, where sub-state 1 adds the
        // cancel-favorite action. For publishing and on-sale the label is empty and the buy text
        // is set instead.
        buyerPayComobo.addSubState(0, new GoodsState("", "立即购买"));
        buyerPayComobo.addSubState(1, new GoodsState("", "立即购买", "已收藏",
                doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(GOODS_STATE_PUBLICITY, buyerPayComobo);

        // 出售中
        GoodsManagerCommonCollection buyerComobo = new GoodsManagerCommonCollection();
        buyerComobo.addSubState(0, new GoodsState("", "立即购买"));
        buyerComobo.addSubState(1, new GoodsState("", "立即购买", "已收藏",
                doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(GOODS_STATE_ONSELL, buyerComobo);


        // 待审核
        GoodsManagerCommonCollection buyerComobo2 = new GoodsManagerCommonCollection();
        // From pending review onward the buyer label is set and the buy text is empty.
        buyerComobo2.addSubState(0, new GoodsState("待审核", ""));
        buyerComobo2.addSubState(1, new GoodsState("待审核", "", "已收藏", doCollectCancel,
                iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(GOODS_STATE_VEIRFY, buyerComobo2);

        // 已出售
        GoodsManagerCommonCollection buyerGoodsShelvesComobo = new GoodsManagerCommonCollection();
        buyerGoodsShelvesComobo.addSubState(0, new GoodsState("已出售", ""));
        buyerGoodsShelvesComobo.addSubState(1, new GoodsState("已出售", "", "已收藏",
                doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(GOODS_STATE_SOLD, buyerGoodsShelvesComobo);

        //出售中锁定
        GoodsManagerCommonCollection buyerOnSellLockComobo = new GoodsManagerCommonCollection();
        buyerOnSellLockComobo.addSubState(0, new GoodsState("出售中锁定", ""));
        buyerOnSellLockComobo.addSubState(1, new GoodsState("出售中锁定", "", "已收藏",
                doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(GOODS_STATE_ONSELL_LOCK, buyerOnSellLockComobo);

        // 已下架
        GoodsManagerCommonCollection buyerOffShelfComobo = new GoodsManagerCommonCollection();
        buyerOffShelfComobo.addSubState(0, new GoodsState("已下架", ""));
        buyerOffShelfComobo.addSubState(1, new GoodsState("已下架", "", "已收藏",
                doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(GOODS_STATE_OFFSHELF, buyerOffShelfComobo);

        // 审核失败
        GoodsManagerCommonCollection buyerVerifyFailComobo = new GoodsManagerCommonCollection();
        buyerVerifyFailComobo.addSubState(0, new GoodsState("审核失败", ""));
        buyerVerifyFailComobo.addSubState(1, new GoodsState("审核失败", "", "已收藏",
                doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(GOODS_STATE_VERIFY_FAIL, buyerVerifyFailComobo);

        // 待审核
        GoodsManagerCommonCollection buyerJiShouVertiCombo = new GoodsManagerCommonCollection();
        buyerJiShouVertiCombo.addSubState(0, new GoodsState("待审核", ""));
        buyerJiShouVertiCombo.addSubState(1, new GoodsState("待审核", "", "已收藏",
                doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStateMap.put(JISHOU_STATE_VERTIFY, buyerJiShouVertiCombo);

        // Both maps cover the same eight state codes, so any other code, such as 0, resolves to
        // defaultState in getState.
        stateMap.put(GOODS_BUYER, buyerStateMap);
    }

    private Drawable iconFromRes(int resId) {
        // 仅取状态文字时没有activity，不加载图标
        if (activity == null) {
            return null;
        }
        return ContextCompat.getDrawable(activity, resId);
    }

    public void setGoodsChangedListener(CommonChangedListener listener) {
        this.goodsChangedListener = listener;
    }

    /**
     * Refetches the item and compares only state, favorite_flag and comment_cnt; changes to other
     * fields alone are dropped, and the listener is not called. Example: a new comment raises
     * comment_cnt from 3 to 4, so accounts is replaced and onGoodsChanged receives the new data.
     */
    public void refreshGoods() {
        ServiceApi.getGoodDetailCommon(accounts.book_id, null, null,
                new MhhReqCallback<CommonGoods>(activity) {

                    @Override
                    protected void onSuccess(CommonGoods data) {
                        isStateChanged =
                                accounts.state != data.state ||
                                        accounts.favorite_flag != data.favorite_flag ||
                                        accounts.comment_cnt != data.comment_cnt;
                        if (isStateChanged) {
                            accounts = data;
                            notifyGoodsChanged(accounts);
                        }
                    }
                });
    }

    private void notifyGoodsChanged(CommonGoods data) {
        if (goodsChangedListener != null) {
            goodsChangedListener.onGoodsChanged(data);
        }
    }

    /** 取得状态码 */
    public int getStateCode() {
        return accounts.state;
    }

    public String getStateText() {
        return getState().getStateText();
    }

    /** 操作的个数 */
    public int getActionCount() {
        // Each getter resolves the state again. After refreshGoods swaps accounts, the same index
        // may name a different action, so read the count and texts again after a change.
        return getState().getActionCount();
    }

    /** 操作的文字 */
    public String getActionText(int index) {
        return getState().getActionText(index);
    }

    /** 执行操作 */
    public void doAction(int index) {
        getState().doAction(index);
    }

    /**
     * Label lookup through a throwaway manager made by the private constructor. The role map is
     * still picked from login state and the blank goods' b_uid, as in getState.
     */
    public static String getStateText(int stateCode) {
        GoodsManagerCommon manager = new GoodsManagerCommon(stateCode);
        return manager.getStateText();
    }

    private GoodsState getState() {
        SparseArray<GoodsState> innerMap;
        // When logged in, goods without a b_uid are evaluated as buyer.
        if (ServiceGHomeApi.isLogin()) {
            // Only a match with the session user's b_uid picks the seller map (key 1). A null
            // b_uid or another user's id picks the buyer map (key 0).
            innerMap = stateMap.get(accounts.b_uid != null && accounts.b_uid
                    .equals(Session.UserInfo.b_uid) ? 1 : 0);
        } else {
            innerMap = stateMap.get(0);// 没有登录，就当买家去求值
        }
        // There are three fallbacks to defaultState: a missing role map, an unknown state code,
        // and a combo with no sub-state for the current favorite flag.
        if (innerMap == null) { return defaultState; }
        GoodsState state = innerMap.get(getStateCode());
        if (state == null) { return defaultState; }

        // A combo resolves against accounts. Example: a buyer with state 2 and favorite_flag 1
        // gets the entry whose action is doCollectCancel, while favorite_flag 5 yields null and so
        // defaultState.
        if (state instanceof GoodsStateCombo<?>) {
            state = ((GoodsStateCombo<CommonGoods>) state).getSubState(this.accounts);
        }
        if (state == null) { return defaultState; }

        return state;
    }

    public Runnable getAction(int index) {
        return getState().getAction(index);
    }

    public String getGoodsState() {
        // 商品状态
        return getState().getStateText();
    }

    /**
     * Returns the buy text, which is empty for buyer entries from pending review onward.
     */
    public String getGoodsOpt() {
        // 操作按钮
        return getState().getBuyText();
    }

    public String getAboutPrice() {
        // 价格
        return "";
    }

    public Drawable getIcon(int index) {
        return getState().getIcon(index);
    }

    public static boolean isOffShelf(int status) {
        // True only for code 3. Review-failed (9) and sold (4) items count as not off shelf.
        if (status == GOODS_STATE_OFFSHELF) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Receives the new goods after refreshGoods detects a change; register it with
     * setGoodsChangedListener.
     */
    public interface CommonChangedListener {
        void onGoodsChanged(CommonGoods data);
    }
}
