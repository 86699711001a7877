/*
 * Decides, for one in-game-currency listing, what status text, buy-button text, action labels,
 * icons and action behaviour a screen shows, based on the listing's state code and whether the
 * logged-in user owns it. A two-level table built at construction maps role then state code to a
 * GoodsState, and buyer entries pick a further variant from the listing's favorite flag. Every
 * public query re-resolves the state through getState, so answers follow the current jinbi and
 * login at the moment of the call. Actions either open screens or call the server, and most server
 * actions end in refreshGoods. refreshGoods reloads the listing, swaps jinbi and tells the
 * listener only when something it checks has changed.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CommentListActivity;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJinBi;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.flow.sell.equip.FillSellingEquipActivity;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

//金币流程控制
public class GoodsManagerJinbi {


    //金币状态
    public static final int JINBI_STATE_INITILIZE = 0; //初始化状态
    public static final int JINBI_STATE_PUBLICITY = 1; //公示中
    public static final int JINBI_STATE_ONSELL = 2; //出售中
    public static final int JINBI_STATE_OFFSHELF = 3; //已下架
    public static final int JINBI_STATE_SOLD = 4; //已售出
    /**
     * Code 5 has no constant, so a listing with that code finds no entry in either role table and
     * resolves to defaultState.
     */
    public static final int JINBI_STATE_VERTIFY = 6; //待审核
    public static final int JINBI_STATE_TRADING = 7; //交易中


    // 商品状态分类过滤使用
    public static final int GOODS_STATE_FILTER_ALL = -9999; //全部
    public static final int GOODS_STATE_FILTER_ON_SELL = -1999; //在售
    public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999; //已下架
    public static final int GOODS_STATE_FILTER_SOLD = -3999; //已售出


    /**
     * These two values are the outer keys of stateMap, chosen per call in getState.
     */
    public static final int GOODS_BUYER = 0; //购买者
    public static final int GOODS_SELLER = 1; //出售者


    private BaseActivity activity;
    private JinBi jinbi;
    private SampleCallback commentCallback; //留言回调
    private InGameMoneyChangedListener jinbiChangedListener; //状态改变监听

    /**
     * Outer key is the viewer role (buyer or seller) and inner key is the listing state code; the
     * values come from initialStateMap.
     */
    private final SparseArray<SparseArray<GoodsState>> stateMap = new SparseArray<>();
    /**
     * Shared fallback returned whenever the role, state code or favorite sub-state has no entry,
     * so callers never receive null.
     */
    private static final GoodsState defaultState = new GoodsState("未知状态");
    /**
     * Set on every successful refreshGoods response, true only when the state, favorite flag or
     * comment count differed.
     */
    private boolean isStateChanged;
    /**
     * The favorite add and remove actions append the tag returned by each request here.
     */
    List<String> requestTags = new ArrayList<>();

    /**
     * 下架动作(无需短信验证)
     */
    private Runnable doOffShelve = new Runnable() {
        @Override
        public void run() {
            if (Constants.needOffShelfReason(jinbi.game_id)) {
                OffShelveReasonFragment_.go(activity, jinbi.book_id, 5, new OffShelveReasonFragment.OffShelveCallback() {
                    @Override
                    public void callback() {
                        refreshGoods();
                    }
                });

            } else {
                ServiceApi.ZbJbOffShelf(jinbi.book_id, new MhhReqCallback<Object>(activity) {
                    @Override
                    protected void onSuccess(Object obj) {
                        refreshGoods();
                    }
                });
            }
        }
    };

    /**
     * 删除
     */
    private Runnable doDelete = new Runnable() {
        @Override
        public void run() {

        }
    };


    /**
     * Shows the SMS verification screen and runs callback.Success only from its onSuccess, so the
     * guarded action goes ahead only after verification passes.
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
     * 重新上架动作
     */
    private Runnable doOnShelve = new Runnable() {
        @Override
        public void run() {
            CheckMessage(new MessageCallback() {
                @Override
                public void Success() {
                    // The form gets an account object whose only field set here is sdid, copied
                    // from the listing's p_sdid.
                    UserAccountInfo userAccountInfo = new UserAccountInfo();
                    userAccountInfo.sdid = jinbi.p_sdid;
                    if (jinbi.trade_mode == 51) {
                        FillSellingEquipActivity.go(activity, jinbi.game_id, jinbi.game_name, jinbi.book_id, TypeCondition.ShenYuanPiao, userAccountInfo, 2);
                    } else {
                        FillSellingEquipActivity.go(activity, jinbi.game_id, jinbi.game_name, jinbi.book_id, TypeCondition.InGameMoney, userAccountInfo, 2);
                    }
                }
            });
        }
    };

    /**
     * 编辑动作
     */
    private Runnable doEdit = new Runnable() {
        @Override
        public void run() {
            CheckMessage(new MessageCallback() {
                @Override
                public void Success() {
                    UserAccountInfo userAccountInfo = new UserAccountInfo();
                    userAccountInfo.sdid = jinbi.p_sdid;
                    if (jinbi.trade_mode == 51) {
                        FillSellingEquipActivity.go(activity, jinbi.game_id, jinbi.game_name, jinbi.book_id, TypeCondition.ShenYuanPiao, userAccountInfo, 1);
                    } else {
                        FillSellingEquipActivity.go(activity, jinbi.game_id, jinbi.game_name, jinbi.book_id, TypeCondition.InGameMoney, userAccountInfo, 1);
                    }
                }
            });

        }
    };

    interface MessageCallback {
        void Success();
    }

    /**
     * 擦亮
     */
    private Runnable doRefresh = new Runnable() {
        @Override
        public void run() {
            ServiceApi.zbjbRefresh(jinbi.book_id, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object obj) {
                    refreshGoods();
                }
            });
        }
    };

    /**
     * 查看交易详情
     */
    private Runnable doTradeDetail = new Runnable() {
        @Override
        public void run() {
            if (StringUtil.isNotEmpty(jinbi.order_id)) {
                ServiceApi.getJinBiTradeDetail(activity, jinbi.order_id, new MhhReqCallback<TradeJinBi>(activity) {
                    @Override
                    protected void onSuccess(final TradeJinBi obj) {
                        TradeManagerJinBi mManager = new TradeManagerJinBi(activity, 2, obj);
                        if (mManager.hasStateAction()) {
                            mManager.doStateAction();
                        }
                    }
                });

            }
        }
    };


    /**
     * 仅用于根据状态码获取状态文字
     */
    private GoodsManagerJinbi(int state) {
        jinbi = new JinBi();
        jinbi.state = state;
        initialStateMap();
    }

    /**
     * The activity must be a BaseActivity, otherwise the cast throws ClassCastException. All
     * action Runnable fields, including those declared below, are assigned by field initializers
     * before this body runs, so initialStateMap sees none of them as null.
     */
    public GoodsManagerJinbi(Activity activity, JinBi jinbi) {
        this.activity = (BaseActivity) activity;
        this.jinbi = jinbi;
        initialStateMap();
    }

    public void setCommentCallback(SampleCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    /**
     * Replaces both role tables with newly built GoodsState objects each time it is called. Seller
     * entries are looked up by state code directly, while each buyer entry is a collection that
     * chooses its variant from favorite_flag when it is looked up.
     */
    public void initialStateMap() {
        SparseArray<GoodsState> sellStates = new SparseArray<>();

        // 二级状态和三级状态
        sellStates.put(JINBI_STATE_PUBLICITY, new GoodsState("公示中", "",
                "下架", doOffShelve, iconFromRes(R.drawable.icon_toolbar_removed),
                "擦亮", doRefresh, iconFromRes(R.drawable.icon_toolbar_wipe),
                "编辑", doEdit, null));
        sellStates.put(JINBI_STATE_ONSELL, new GoodsState("出售中", "",
                "下架", doOffShelve, iconFromRes(R.drawable.icon_toolbar_removed),
                "擦亮", doRefresh, iconFromRes(R.drawable.icon_toolbar_wipe),
                "编辑", doEdit, null));
        // A listing locked in a trade shows only its status to the seller, with no actions.
        sellStates.put(JINBI_STATE_TRADING, new GoodsState("出售中锁定", ""));
        sellStates.put(JINBI_STATE_VERTIFY, new GoodsState("待审核", "",
                "下架", doOffShelve, iconFromRes(R.drawable.icon_toolbar_removed),
                "编辑", doEdit, null));
        sellStates.put(JINBI_STATE_OFFSHELF, new GoodsState("已下架", "",
                "重新上架", doOnShelve, null));


        sellStates.put(JINBI_STATE_SOLD, new GoodsState("已出售"));
        stateMap.put(GOODS_SELLER, sellStates);

        SparseArray<GoodsState> buyerStates = new SparseArray<>();
        // Publicity and on-sell listings offer the buyer the same set: buy text, contact, a
        // favorite toggle whose label and icon follow the favorite flag, and comments.
        GoodsManagerJinbiCollection collectionState1 = new GoodsManagerJinbiCollection();
        collectionState1.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_NOT,
                new GoodsState("", "立即购买", "联系卖家",
                        doContact, iconFromRes(R.drawable.icon_toolbar_contact),
                        "收藏", doCollect, iconFromRes(R.drawable.icon_toolbar_collection),
                        "留言", doComment, iconFromRes(R.drawable.icon_toolbar_message)));
        collectionState1.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_YES,
                new GoodsState("", "立即购买", "联系卖家",
                        doContact, iconFromRes(R.drawable.icon_toolbar_contact),
                        "已收藏", doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on),
                        "留言", doComment, iconFromRes(R.drawable.icon_toolbar_message)));
        buyerStates.put(JINBI_STATE_PUBLICITY, collectionState1);

        GoodsManagerJinbiCollection collectionState2 = new GoodsManagerJinbiCollection();
        collectionState2.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_NOT,
                new GoodsState("", "立即购买", "联系卖家",
                        doContact, iconFromRes(R.drawable.icon_toolbar_contact),
                        "收藏", doCollect, iconFromRes(R.drawable.icon_toolbar_collection),
                        "留言", doComment, iconFromRes(R.drawable.icon_toolbar_message)));
        collectionState2.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_YES,
                new GoodsState("", "立即购买", "联系卖家",
                        doContact, iconFromRes(R.drawable.icon_toolbar_contact),
                        "已收藏", doCollectCancel, iconFromRes(R.drawable.icon_toolbar_collection_on),
                        "留言", doComment, iconFromRes(R.drawable.icon_toolbar_message)));
        buyerStates.put(JINBI_STATE_ONSELL, collectionState2);


        // From here down, buyer entries for locked, pending, off-shelf and sold listings carry a
        // status text plus the favorite toggle only, and no buy text.
        GoodsManagerJinbiCollection collectionState3 = new GoodsManagerJinbiCollection();
        collectionState3.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_NOT,
                new GoodsState("出售中锁定", "", "收藏", doCollect,
                        iconFromRes(R.drawable.icon_toolbar_collection)));
        collectionState3.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_YES,
                new GoodsState("出售中锁定", "", "已收藏", doCollectCancel,
                        iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStates.put(JINBI_STATE_TRADING, collectionState3);

        GoodsManagerJinbiCollection collectionState4 = new GoodsManagerJinbiCollection();
        collectionState4.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_NOT,
                new GoodsState("待审核", "", "收藏", doCollect,
                        iconFromRes(R.drawable.icon_toolbar_collection)));
        collectionState4.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_YES,
                new GoodsState("待审核", "", "已收藏", doCollectCancel,
                        iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStates.put(JINBI_STATE_VERTIFY, collectionState4);

        GoodsManagerJinbiCollection collectionState5 = new GoodsManagerJinbiCollection();
        collectionState5.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_NOT,
                new GoodsState("已下架", "", "收藏", doCollect,
                        iconFromRes(R.drawable.icon_toolbar_collection)));
        collectionState5.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_YES,
                new GoodsState("已下架", "", "已收藏", doCollectCancel,
                        iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStates.put(JINBI_STATE_OFFSHELF, collectionState5);

        GoodsManagerJinbiCollection collectionState6 = new GoodsManagerJinbiCollection();
        collectionState6.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_NOT,
                new GoodsState("已下架", "", "收藏", doCollect,
                        iconFromRes(R.drawable.icon_toolbar_collection)));
        collectionState6.addSubState(GoodsManagerJinbiCollection.COLLECTION_STATUS_YES,
                new GoodsState("已下架", "", "已收藏", doCollectCancel,
                        iconFromRes(R.drawable.icon_toolbar_collection_on)));
        buyerStates.put(JINBI_STATE_SOLD, collectionState6);


        stateMap.put(GOODS_BUYER, buyerStates);

    }

    /**
     * Turns a drawable resource into a Drawable, or returns null when there is no activity, as on
     * the text-only instance.
     */
    private Drawable iconFromRes(int resId) {
        // 仅取状态文字时没有 activity，不需要图标
        if (activity == null) {
            return null;
        }
        return ContextCompat.getDrawable(activity, resId);
    }

    public void setGoodsChangedListener(InGameMoneyChangedListener jinbiChangedListener) {
        this.jinbiChangedListener = jinbiChangedListener;
    }

    public int getStateCode() {
        return this.jinbi.state;
    }

    /**
     * Like each query below, this re-runs getState, so its result reflects jinbi, the login and
     * the favorite flag at the moment of the call.
     */
    public String getStateText() {
        GoodsState state = getState();
        return state.getStateText();
    }

    public int getActionCount() {
        return getState().getActionCount();
    }

    public String getActionText(int index) {
        return getState().getActionText(index);
    }

    public void doAction(int index) {
        getState().doAction(index);
    }

    /**
     * Builds a throwaway instance for the code and returns whatever text getState resolves for a
     * record that holds only that state.
     */
    public static String getStateText(int goodState) {
        GoodsManagerJinbi tmp = new GoodsManagerJinbi(goodState);
        return tmp.getStateText();
    }

    /**
     * 刷新商品，网络获取
     */
    public void refreshGoods() {

        ServiceApi.getGoodDetailJinBi(jinbi.book_id, null, null, new MhhReqCallback<JinBi>(activity) {
            @Override
            protected void onSuccess(JinBi obj) {

                //判断状态是否改变
                isStateChanged = jinbi.state != obj.state || jinbi.favorite_flag != obj.favorite_flag
                        || jinbi.comment_cnt != obj.comment_cnt;

                if (isStateChanged) {
                    jinbi = obj;
                    notifyInGameMoneyChanged(jinbi);
                }
            }
        });
    }

    /**
     * 通知外部状态改变
     *
     * @param mJinbi 金币
     */
    private void notifyInGameMoneyChanged(JinBi mJinbi) {
        // The listener is optional, so with none registered the updated record is still kept in
        // jinbi.
        if (jinbiChangedListener != null) {
            jinbiChangedListener.onInGameMoneyChanged(mJinbi);
        }
    }

    /**
     * 根据买卖身份和状态码获取当前状态
     */
    private GoodsState getState() {
        // Resolves the state in steps: role, then state code, then favorite sub-state, and any
        // missing step yields defaultState. For example, a logged-out user always gets the buyer
        // table. A buyer viewing code 2 with favorite_flag 1 gets the variant labelled "已收藏". Code
        // 5, for either role, gets "未知状态".
        int goodsType = GOODS_BUYER;
        if (ServiceGHomeApi.isLogin()) {
            // A record without b_uid is treated as a buyer's view.
            if (jinbi.b_uid != null && jinbi.b_uid.equals(Session.UserInfo.b_uid)) {  //判断是否为卖家
                goodsType = GOODS_SELLER;
            }
        }
        // 获得二级状态
        SparseArray<GoodsState> theStateUsed = stateMap.get(goodsType);
        if (theStateUsed == null)
            return defaultState;

        // 根据状态码返回状态
        GoodsState state = theStateUsed.get(getStateCode());

        if (state == null) {
            return defaultState;
        }
        //收藏还需要根据不同状态处理
        if (state instanceof GoodsStateCombo) {
            // Buyer entries are GoodsManagerJinbiCollection instances, a GoodsStateCombo subclass,
            // so this step picks the variant that matches jinbi's favorite flag.
            state = ((GoodsStateCombo) state).getSubState(jinbi);
        }

        //子状态为空时返回默认状态
        if (state == null) {
            return defaultState;
        }

        return state;
    }

    /**
     * Returns the Runnable behind the action at index in the currently resolved state, without
     * running it.
     */
    public Runnable getAction(int index) {
        return getState().getAction(index);
    }


    /**
     * 联系卖家
     */
    private Runnable doContact = new Runnable() {
        @Override
        public void run() {
            // Before opening the chat with the seller, this stores book_id in the activity's map
            // and reports the "P4_act3" event.
            if (jinbi != null) {
                activity.map.put("book_id", jinbi.book_id);
                activity.reportActive("P4_act3");
                ServiceChatApi.contactUser(activity, jinbi);
            }
        }
    };

    /**
     * 收藏
     */
    private Runnable doCollect = new Runnable() {
        @Override
        public void run() {

            // The request tag is kept in requestTags. On success a toast is shown and the listing
            // reloads, and the new favorite_flag then switches the buyer entry to its "已收藏"
            // variant. On failure the base handling runs first, then a failure toast.
            requestTags.add(ServiceApi.addFavZhuangBei(activity, jinbi.book_id, new MhhReqCallback<Void>(activity) {
                @Override
                protected void onSuccess(Void obj) {
                    App.showToast("收藏成功");
                    refreshGoods();
                }

                @Override
                public void onFailure(ServiceException error) {
                    super.onFailure(error);
                    App.showToast("收藏失败");
                }
            }));
        }
    };

    /**
     * 取消收藏
     */
    private Runnable doCollectCancel = new Runnable() {
        @Override
        public void run() {
            // Unlike doCollect, this callback is built without the activity. On success the reload
            // is started and the toast follows, and the favorite label returns to "收藏" once the
            // reloaded flag differs.
            requestTags.add(ServiceApi.delFavJinBi(activity, jinbi.book_id, new MhhReqCallback<Void>() {
                @Override
                protected void onSuccess(Void obj) {
                    refreshGoods();
                    App.showToast("已取消收藏");
                }

                @Override
                public void onFailure(ServiceException error) {
                    super.onFailure(error);
                    App.showToast("取消收藏失败");
                }
            }));
        }
    };

    /**
     * 查看留言
     */
    private Runnable doComment = new Runnable() {
        @Override
        public void run() {
            // Opens the comment list for this listing and passes a success result on to
            // commentCallback. That callback is called without a null check, so setCommentCallback
            // must be called before this action can run.
            if (jinbi != null)
                CommentListActivity.go(activity, jinbi.sdid, jinbi.book_id, jinbi.goods_type, new SampleCallback() {
                    @Override
                    public void onSuccess() {
                        commentCallback.onSuccess();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
        }
    };

    public String getGoodsState() {
        return getState().getStateText();
    }

    /**
     * Returns the buy-button text, which is set only for buyer entries in the publicity and
     * on-sell states and is empty everywhere else.
     */
    public String getGoodsOpt() {
        return getState().getBuyText();
    }

    public Drawable getIcon(int index) {
        return getState().getIcon(index);
    }


    /**
     * Only the on-sell code counts as buyable, although publicity listings also show the buy text
     * to buyers.
     */
    public static boolean canBuy(int mState) {
        return mState == JINBI_STATE_ONSELL;
    }

    /**
     * Receives the new record from refreshGoods after any of the compared fields has changed.
     */
    public interface InGameMoneyChangedListener {
        void onInGameMoneyChanged(JinBi inGameMoney);
    }

}
