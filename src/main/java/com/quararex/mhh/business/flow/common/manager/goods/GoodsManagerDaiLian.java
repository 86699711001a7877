/*
 * Decides, for one boosting-service listing, which status label and toolbar actions the detail
 * page shows, and runs those actions. initialStateMap builds two lookup tables at construction:
 * one for the viewer who published the listing and one for everyone else, each keyed by the
 * listing's state code. getState picks a table from login status and publisher id, then an entry
 * from the current state, then a sub-state for entries that are combos; the public getters all go
 * through it. Most actions call the server and then refreshGoods, which refetches the listing and
 * notifies the listener only when state, favourite flag or comment count changed.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CommentListActivity;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.weex.WeexServiceApi;
import com.umeng.analytics.MobclickAgent;

public class GoodsManagerDaiLian {
    /**
     * Shared fallback entry returned by getState whenever no table, state entry or sub-state
     * matches, so callers never receive null.
     */
    private final static GoodsState defaultState = new GoodsState("未知状态");
    /**
     * These two values serve twice: as outer keys of stateMap (publisher's view vs. everyone
     * else's) and as the values compared against the from field.
     */
    public static final int DAILIAN_PUBLISH = 0;
    public static final int DAILIAN_TAKE = 1;
    //代练任务开始
    public static final int DAILIAN_STATE_INITILIZE = 0;//初始化
    public static final int DAILIAN_STATE_PUBLICITY = 1;//公示
    public static final int DAILIAN_STATE_ONSELL = 2;//出售中
    public static final int DAILIAN_STATE_OFFSHELF = 3;//下架
    public static final int DAILIAN_STATE_SOLD = 4;//已售出
    /**
     * No constant exists for code 5, so a listing in that state finds no entry and shows the
     * fallback label.
     */
    public static final int DAILIAN_STATE_VERTIFY = 6;//认证中
    public static final int DAILIAN_STATE_TRADING = 7;//交易中
    //代练任务结束

    private final SparseArray<SparseArray<GoodsState>> stateMap = new SparseArray<>();

    /**
     * Set only after a confirmed delete succeeds, so the owner can drop this row.
     */
    private boolean isDeleted = false;
    /**
     * Recomputed on every successful refresh; it holds whether the last fetched copy differed from
     * the held one.
     */
    private boolean isStateChanged;
    private BaseActivity activity;
    /**
     * Read only by initialStateMap for type 7 in the non-publisher table, where it chooses which
     * TRADING variant is built.
     */
    private int from;
    private DaiLian daiLian;
    private SampleCallback commentCallback;

    /**
     * Receives onInGameMoneyChanged after a refresh that found changes, and onDeleteGood after
     * deletion or a failed detail open; every call site checks it for null, so leaving it unset is
     * allowed.
     */
    private DaiLianManager.InGameMoneyChangedListener goodsChangedListener;

    /**
     * The activity must be a BaseActivity or the cast throws. initialStateMap runs from the
     * constructor body, after all field initializers, so the Runnable action fields it stores are
     * already non-null.
     */
    public GoodsManagerDaiLian(Activity activity, DaiLian daiLian, int from) {
        this.activity = (BaseActivity) activity;
        this.daiLian = daiLian;
        this.from = from;
        initialStateMap();
    }

    /**
     * Builds a label-only manager: activity stays null, so every icon is null, and from keeps its
     * int default of 0, which equals DAILIAN_PUBLISH.
     */
    public GoodsManagerDaiLian(int state) {
        this.daiLian = new DaiLian();
        this.daiLian.state = state;
        initialStateMap();
    }

    /**
     * Both tables depend on goods_type, is_direct and from as they are now; nothing here reruns
     * later, so a refreshed listing keeps the tables built from the first copy.
     */
    public void initialStateMap() {
        final SparseArray<GoodsState> stateArray = new SparseArray<>();
        // Type 7 gets an ON-SELL entry with off-shelve and refresh, plus a TRADING entry with no
        // actions; type 8 gets only ON-SELL, adding edit. Any other type gets neither.
        if (daiLian.goods_type == 7) {
            stateArray.put(DAILIAN_STATE_ONSELL,
                    new GoodsState("出售中",
                            "", "下架", doOffShelve,
                            iconFromRes(R.drawable.icon_toolbar_removed),
                            "擦亮", doRefresh,
                            iconFromRes(R.drawable.icon_toolbar_wipe)));
            stateArray.put(DAILIAN_STATE_TRADING,
                    new GoodsState("出售中锁定",
                            ""));
        } else if (daiLian.goods_type == 8) {
            stateArray.put(DAILIAN_STATE_ONSELL,
                    new GoodsState("出售中",
                            "", "下架", doOffShelve,
                            iconFromRes(R.drawable.icon_toolbar_removed),
                            "擦亮", doRefresh,
                            iconFromRes(R.drawable.icon_toolbar_wipe),
                            "编辑", doEdit,
                            null
                    ));
        }

        // The off-shelf and sold entries are added for every goods type, so a listing of an
        // unknown type still resolves in these two states.
        stateArray.put(DAILIAN_STATE_OFFSHELF,
                new GoodsState("已下架", "",
                        "删除", doDelete,
                        iconFromRes(R.drawable.icon_toolbar_del),
                        "重新上架", doOnShelve,
                        null
                ));

        stateArray.put(DAILIAN_STATE_SOLD,
                new GoodsState("已成交", "",
                        "删除", doDelete,
                        iconFromRes(R.drawable.icon_toolbar_del)
                ));

        // Publisher's table stored under key 0; getState uses it only when the logged-in user id
        // equals pub_b_uid.
        stateMap.put(DAILIAN_PUBLISH, stateArray);

        // Table for every other viewer, including anyone not logged in. Its entries are combos
        // whose variant getState chooses at lookup time.
        final SparseArray<GoodsState> stateArrayForCollection = new SparseArray<>();
        if (daiLian.goods_type == 7) {
            final GoodsManagerDaiLianCollection comboState = new GoodsManagerDaiLianCollection();
            // is_direct equal to 1 only changes the main button text; the three actions are
            // identical in both branches.
            if (daiLian.is_direct == 1) {
                // Sub-state 0 offers doCollect with the plain icon, sub-state 1 offers
                // doCollectCancel with the highlighted one; the same 0/1 pairing repeats in every
                // combo below.
                comboState.addSubState(0,
                        new GoodsState("", "我来代练（定向）",
                                "联系发布者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "收藏", doCollect,
                                iconFromRes(R.drawable.icon_toolbar_collection),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
                comboState.addSubState(1,
                        new GoodsState("", "我来代练（定向）",
                                "联系发布者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "已收藏", doCollectCancel,
                                iconFromRes(R.drawable.icon_toolbar_collection_on),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
            } else {
                comboState.addSubState(0,
                        new GoodsState("", "我来代练",
                                "联系发布者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "收藏", doCollect,
                                iconFromRes(R.drawable.icon_toolbar_collection),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
                comboState.addSubState(1,
                        new GoodsState("", "我来代练",
                                "联系发布者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "已收藏", doCollectCancel,
                                iconFromRes(R.drawable.icon_toolbar_collection_on),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
            }
            stateArrayForCollection.put(DAILIAN_STATE_ONSELL, comboState);

            final GoodsManagerDaiLianCollection comboSelfPublish = new GoodsManagerDaiLianCollection();
            // from picks between a collect-only locked view and a contact/collect/comment view.
            // Any other value leaves this combo with no sub-states, so getState falls back to
            // defaultState for TRADING.
            if (from == DAILIAN_TAKE) {
                comboSelfPublish.addSubState(0,
                        new GoodsState("出售中锁定", "", "收藏",
                                doCollect,
                                iconFromRes(R.drawable.icon_toolbar_collection)
                        ));
                comboSelfPublish.addSubState(1,
                        new GoodsState("出售中锁定", "", "已收藏",
                                doCollectCancel,
                                iconFromRes(R.drawable.icon_toolbar_collection_on)));
            } else if (from == DAILIAN_PUBLISH) {
                comboSelfPublish.addSubState(0,
                        new GoodsState("", "代练中",
                                "联系发布者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "收藏", doCollect,
                                iconFromRes(R.drawable.icon_toolbar_collection),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
                comboSelfPublish.addSubState(1,
                        new GoodsState("", "代练中",
                                "联系发布者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "已收藏", doCollectCancel,
                                iconFromRes(R.drawable.icon_toolbar_collection_on),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
            }

            // Only type 7 gets a TRADING entry in this table; for type 8 a TRADING listing
            // resolves to the fallback.
            stateArrayForCollection.put(DAILIAN_STATE_TRADING, comboSelfPublish);
        } else if (daiLian.goods_type == 8) {
            final GoodsManagerDaiLianCollection comboState = new GoodsManagerDaiLianCollection();
            if (daiLian.is_direct == 1) {
                comboState.addSubState(0,
                        new GoodsState("", "立即购买（定向）",
                                "联系代练者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "收藏", doCollect,
                                iconFromRes(R.drawable.icon_toolbar_collection),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
                comboState.addSubState(1,
                        new GoodsState("", "立即购买（定向）",
                                "联系代练者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "已收藏", doCollectCancel,
                                iconFromRes(R.drawable.icon_toolbar_collection_on),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
            } else {
                comboState.addSubState(0,
                        new GoodsState("", "立即购买",
                                "联系代练者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "收藏", doCollect,
                                iconFromRes(R.drawable.icon_toolbar_collection),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
                comboState.addSubState(1,
                        new GoodsState("", "立即购买",
                                "联系代练者", doContact,
                                iconFromRes(R.drawable.icon_toolbar_contact),
                                "已收藏", doCollectCancel,
                                iconFromRes(R.drawable.icon_toolbar_collection_on),
                                "留言", doComment,
                                iconFromRes(R.drawable.icon_toolbar_message)));
            }
            stateArrayForCollection.put(DAILIAN_STATE_ONSELL, comboState);
        }

        // Off-shelf and sold listings seen by a non-publisher allow only collecting or
        // uncollecting, whatever the goods type.
        final GoodsManagerDaiLianCollection selfCollection = new GoodsManagerDaiLianCollection();
        selfCollection.addSubState(0,
                new GoodsState("已下架", "",
                        "收藏", doCollect,
                        iconFromRes(R.drawable.icon_toolbar_collection)));
        selfCollection.addSubState(1,
                new GoodsState("已下架", "",
                        "已收藏", doCollectCancel,
                        iconFromRes(R.drawable.icon_toolbar_collection_on)));
        stateArrayForCollection.put(DAILIAN_STATE_OFFSHELF, selfCollection);

        final GoodsManagerDaiLianCollection soldCollection = new GoodsManagerDaiLianCollection();
        soldCollection.addSubState(0,
                new GoodsState("已成交", "",
                        "收藏", doCollect,
                        iconFromRes(R.drawable.icon_toolbar_collection)));
        soldCollection.addSubState(1,
                new GoodsState("已成交", "",
                        "已收藏", doCollectCancel,
                        iconFromRes(R.drawable.icon_toolbar_collection_on)));
        stateArrayForCollection.put(DAILIAN_STATE_SOLD, soldCollection);

        stateMap.put(DAILIAN_TAKE, stateArrayForCollection);
    }

    /**
     * Returns null when there is no activity, which happens with the state-only constructor; null
     * icons are passed to the states unchanged.
     */
    private Drawable iconFromRes(int iconRes) {
        return activity == null ? null : ContextCompat.getDrawable(activity, iconRes);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setCommentCallback(SampleCallback callback) {
        commentCallback = callback;
    }

    public void setGoodsChangedListener(DaiLianManager.InGameMoneyChangedListener listener) {
        this.goodsChangedListener = listener;
    }

    /**
     * The parameter hides the field, so the listing passed in is the one opened and reported. When
     * the detail page reports failure, the listener is told to drop that listing.
     */
    public void goDetail(DaiLian daiLian) {
        DetailActivity.go(activity, daiLian.game_id, Constants.getInnerGoodType(daiLian.goods_type), daiLian.book_id, "productSearchlistPage", "", 0, "", new SampleCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {
                if (goodsChangedListener != null) {
                    goodsChangedListener.onDeleteGood(daiLian);
                }
            }
        });
    }

    /**
     * Types 7 and 8 use different detail endpoints; any other type sends no request and nothing
     * changes.
     */
    public void refreshGoods() {
        if (daiLian.goods_type == 7) {
            ServiceApi.getGoodDetailDaiLian(daiLian.book_id, null, null, new MhhReqCallback<DaiLian>(activity) {
                @Override
                protected void onSuccess(DaiLian data) {
                    // Only these three fields are compared; for example a fetched copy with
                    // favorite_flag changed and everything else equal counts as changed, while a
                    // change to any other field is ignored and the old copy is kept.
                    isStateChanged = daiLian.state != data.state
                            || daiLian.favorite_flag != data.favorite_flag
                            || daiLian.comment_cnt != data.comment_cnt;

                    if (isStateChanged) {
                        // Replacing the held listing changes what getState reads next, so the
                        // label and buttons follow the new state code on the next query.
                        daiLian = data;
                        notifyGoodsChanged(daiLian);
                    }
                }
            });
        } else if (daiLian.goods_type == 8) {
            ServiceApi.getGoodDetailDaiLianService(daiLian.book_id, null, null, new MhhReqCallback<DaiLian>(activity) {
                @Override
                protected void onSuccess(DaiLian data) {
                    isStateChanged = daiLian.state != data.state
                            || daiLian.favorite_flag != data.favorite_flag
                            || daiLian.comment_cnt != data.comment_cnt;

                    if (isStateChanged) {
                        daiLian = data;
                        notifyGoodsChanged(daiLian);
                    }
                }
            });
        }
    }

    /**
     * The name of the listener callback does not limit what it carries; it always receives the
     * whole refreshed listing.
     */
    private void notifyGoodsChanged(DaiLian info) {
        if (goodsChangedListener != null) {
            goodsChangedListener.onInGameMoneyChanged(info);
        }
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

    public String getActionText(int index) {
        return getState().getActionText(index);
    }

    public Drawable getIcon(int index) {
        return getState().getIcon(index);
    }

    public void doAction(int index) {
        getState().doAction(index);
    }

    /**
     * Builds a throwaway manager only to read a label, so no network or UI work happens; icons are
     * null and the role is decided exactly as in getState.
     */
    public static String getStateText(int state) {
        return new GoodsManagerDaiLian(state).getStateText();
    }

    /**
     * Three lookups, each falling back to defaultState: role table, then state code, then combo
     * sub-state.
     */
    private GoodsState getState() {
        SparseArray<GoodsState> sparseArray;
        // Example: a logged-in user whose b_uid equals pub_b_uid, viewing state 3, gets the
        // publisher's off-shelf entry with delete and re-shelve; a null pub_b_uid or a guest
        // always gets the other table.
        if (ServiceGHomeApi.isLogin()) {
            // 已登录
            sparseArray = stateMap.get(daiLian.pub_b_uid != null && daiLian.pub_b_uid.equals(Session.UserInfo.b_uid) ? DAILIAN_PUBLISH : DAILIAN_TAKE);
        } else {
            sparseArray = stateMap.get(DAILIAN_TAKE);
        }
        // Both role tables are always stored by initialStateMap, so this guard matters only if
        // stateMap is changed elsewhere.
        if (sparseArray == null) {
            return defaultState;
        }

        GoodsState info = sparseArray.get(getStateCode());
        if (info == null) {
            return defaultState;
        }

        // The combo decides the variant from the current listing, so after a refresh changes
        // favorite_flag the same entry can yield the other variant.
        if (info instanceof GoodsStateCombo) {
            info = ((GoodsStateCombo) info).getSubState(daiLian);
        }
        return info == null ? defaultState : info;
    }

    /**
     * index follows the button order each GoodsState was built with; the range is whatever
     * getActionCount reports for the same state.
     */
    public Runnable getAction(int index) {
        return getState().getAction(index);
    }

    public String getGoodsState() {
        return getState().getStateText();
    }

    /**
     * Returns the main button text, for example the buy or take text on the non-publisher ON-SELL
     * combos, and an empty string for entries built with one.
     */
    public String getGoodsOpt() {
        return getState().getBuyText();
    }

    /**
     * After the server accepts the off-shelve, refreshGoods fetches the new state so the table
     * lookup moves to the off-shelf entry.
     */
    private Runnable doOffShelve = new Runnable() {
        @Override
        public void run() {
            ServiceApi.dlOffShelf(daiLian.book_id, daiLian.goods_type, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object data) {
                    refreshGoods();
                }
            });
        }
    };
    /**
     * Nothing is sent until the user confirms in the dialog; the cancel button has no listener.
     */
    private Runnable doDelete = new Runnable() {
        @Override
        public void run() {
            Spanned message = Html.fromHtml("请确认是否删除这条记录");
            PublicDialog dialog = new PublicDialog(activity, "确认删除记录",
                    "取消", null, "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No refresh follows a delete; instead the manager flags itself and tells the
                    // listener.
                    ServiceApi.deleteGoodsDaiLian(activity, daiLian.book_id, new MhhReqCallback<Void>() {
                        @Override
                        protected void onSuccess(Void data) {
                            isDeleted = true;
                            if (goodsChangedListener != null) {
                                goodsChangedListener.onDeleteGood(daiLian);
                            }
                        }
                    });
                }
            }, message, null);
            dialog.show();
        }
    };

    /**
     * Type 7 first needs the game's is_snda_game flag, so it fetches game info and opens the page
     * only on success; type 8 opens directly. Other types do nothing.
     */
    private Runnable doOnShelve = new Runnable() {
        @Override
        public void run() {
            if (daiLian.goods_type == 7) {
                ServiceApi.getGameInfo(daiLian.game_id, new MhhReqCallback<GameInfo>() {
                    @Override
                    protected void onSuccess(GameInfo info) {
                        WeexServiceApi.goSeekDaiLian(activity, daiLian.game_id + "", info.is_snda_game, daiLian.book_id);
                    }
                });
            } else if (daiLian.goods_type == 8) {
                // The only difference from doEdit's call for type 8 is the final argument, 1 here
                // and 0 there.
                WeexServiceApi.goSellDailian(activity, daiLian.game_id + "", daiLian.book_id, 1);
            }
        }
    };

    /**
     * Mirrors doOnShelve, except that a failed game-info fetch also shows the server's message in
     * a toast after the default handling.
     */
    private Runnable doEdit = new Runnable() {
        @Override
        public void run() {
            if (daiLian.goods_type == 7) {
                ServiceApi.getGameInfo(daiLian.game_id, new MhhReqCallback<GameInfo>() {
                    @Override
                    protected void onSuccess(GameInfo info) {
                        WeexServiceApi.goSeekDaiLian(activity, daiLian.game_id + "", info.is_snda_game, daiLian.book_id);
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        super.onFailure(e);
                        ToastUtil.showToast(e.getReturnMessage());
                    }
                });
            } else if (daiLian.goods_type == 8) {
                WeexServiceApi.goSellDailian(activity, daiLian.game_id + "", daiLian.book_id, 0);
            }
        }
    };

    /**
     * The toast appears only on success, and then a refresh picks up any state change.
     */
    private Runnable doRefresh = new Runnable() {
        @Override
        public void run() {
            ServiceApi.dlRefresh(daiLian.book_id,new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object data) {
                    ToastUtil.showToast("商品光亮如新，曝光将会大涨");
                    refreshGoods();
                }
            });
        }
    };

    /**
     * Records a Umeng analytics event for the goods type, then a second one for three specific
     * game names; other names record only the first.
     */
    private Runnable doContact = new Runnable() {
        @Override
        public void run() {
            if (daiLian != null) {
                if (7 == daiLian.goods_type) {
                    MobclickAgent.onEvent(activity, "contactDaiLianSeek");
                    if ("王者荣耀".equals(daiLian.game_name)) {
                        MobclickAgent.onEvent(activity, "contactDaiLianSeekWZRY");
                    } else if ("龙之谷".equals(daiLian.game_name)) {
                        MobclickAgent.onEvent(activity, "contactDaiLianSeekLZG");
                    } else if ("英雄联盟".equals(daiLian.game_name)) {
                        MobclickAgent.onEvent(activity, "contactDaiLianSeekYXLM");
                    }
                } else if (8 == daiLian.goods_type) {
                    MobclickAgent.onEvent(activity, "contactDaiLianService");
                    if ("王者荣耀".equals(daiLian.game_name)) {
                        MobclickAgent.onEvent(activity, "contactDaiLianServiceWZRY");
                    } else if ("龙之谷".equals(daiLian.game_name)) {
                        MobclickAgent.onEvent(activity, "contactDaiLianServiceLZG");
                    } else if ("英雄联盟".equals(daiLian.game_name)) {
                        MobclickAgent.onEvent(activity, "contactDaiLianServiceYXLM");
                    }
                }
                // book_id goes into the activity's map before reportActive, so that report can
                // carry it; then the chat with the other party opens.
                activity.map.put("book_id", daiLian.book_id);
                activity.reportActive("P4_act3");
                ServiceChatApi.contactUser(activity, daiLian);
            }
        }
    };

    /**
     * The success toast is followed by a refresh, which sees the changed favorite_flag, notifies
     * the listener and makes getState return the other sub-state.
     */
    private Runnable doCollect = new Runnable() {
        @Override
        public void run() {
            ServiceApi.addFavDaiLian(activity, daiLian.book_id, daiLian.goods_type, new MhhReqCallback<Void>() {
                @Override
                protected void onSuccess(Void data) {
                    App.showToast("收藏成功");
                    refreshGoods();
                }
            });
        }
    };

    /**
     * Mirror of doCollect: removes the favourite, then refreshes so the combo switches back to the
     * collect variant.
     */
    private Runnable doCollectCancel = new Runnable() {
        @Override
        public void run() {
            ServiceApi.delFavDaiLian(activity, daiLian.book_id, daiLian.goods_type, new MhhReqCallback<Void>() {
                @Override
                protected void onSuccess(Void data) {
                    App.showToast("取消收藏成功");
                    refreshGoods();
                }
            });
        }
    };

    /**
     * The comment list reports back only through commentCallback; a failure result does nothing.
     */
    private Runnable doComment = new Runnable() {
        @Override
        public void run() {
            if (daiLian != null) {
                CommentListActivity.go(activity, daiLian.sdid, daiLian.book_id, daiLian.goods_type, new SampleCallback() {
                    @Override
                    public void onSuccess() {
                        // setCommentCallback must have been called before this action runs, since
                        // the callback is used without a null check.
                        commentCallback.onSuccess();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }
    };
}
