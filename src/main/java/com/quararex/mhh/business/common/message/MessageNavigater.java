/*
 * Turns a tapped notification into navigation to the screen that matches its message type, and for
 * order messages its trade type. `navigate` picks a target from the message type. Order-status
 * messages go through `gotoTradeDetail`, which calls the trade-type-specific `ServiceApi` detail
 * request. Its asynchronous success callback opens the matching status screen only if the
 * logged-in user is the order's buyer or seller. Everything is static with no fields, and the
 * passed activity is captured by the callbacks and used after the response arrives.
 */
package com.quararex.mhh.business.common.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.quararex.mcommon.util.L;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.CommentListActivity;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.CommonGoodsTradeStatusFragment;
import com.quararex.mhh.business.flow.common.DianQuanTradeStatusFragment;
import com.quararex.mhh.business.flow.common.JbTradeStatusFragment;
import com.quararex.mhh.business.flow.common.JsTradeStatusFragment;
import com.quararex.mhh.business.flow.common.PwTradeStatusFragment;
import com.quararex.mhh.business.flow.common.ShouChongTradeStatusFragment;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.business.flow.common.XuChongTradeStatusFragment;
import com.quararex.mhh.business.flow.common.ZbTradeStatusFragment;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.MyGoodsListActivity_;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.business.personal.info.PersonalInfoActivity_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

/**
 * notification通知跳转
 */
public class MessageNavigater {

    /**
     * Both arguments are ignored; every notification leads to the same message-list intent.
     */
    public static Intent getHandlerIntent(Context context, String intentUri) {
        return MessageFragment.getGoMessageIntent();
    }

    /**
     * `type` is the message type from the table below, and `tradeTypeStr` is the numeric trade
     * type. Types 6, 7 and any value without a case do nothing. For types 1 and 2 the `good_type`
     * argument is forwarded as the order id.
     */
    public static void navigate(final Activity activity, int type, String good_type, int tradeTypeStr, String content) {
        //消息内容	基础内容	消息类型	订单信息或其它
                /*1	评论通知	1	good_type
                2	订单状态通知	2	good_type, order_id
                3	账号状态通知	3	good_type, game_id
                4	G币到账通知	4
                5	提现通知	5
                6	商家评论通知	6	order_id
                7	提问通知	7	goods_id（板块ID）, flag(1:只有通知， 0：系统审核)
                8	绑定手机通知	8	
                9	信用等级变化通知	9*/

        switch (type) {
            case 1:
                gotoComments(activity, good_type, tradeTypeStr);
                break;
            case 2:
                gotoTradeDetail(activity, good_type, tradeTypeStr);
                break;
            // Here `content` carries the goods id and `good_type` is passed through as the last
            // argument.
            case 3:
                gotoGoodsDetail(activity, content, tradeTypeStr, good_type);
                break;
            // Both wallet-related types (4 and 5) call `wallet()`; type 5 also opens the personal
            // info screen afterwards.
            case 4:
                new GBaoServiceApi(activity).wallet();
                break;
            case 5:
                new GBaoServiceApi(activity).wallet();
                PersonalInfoActivity_.intent(activity).start();
                break;
            case 7:
                break;
            case 8:
                PersonalInfoActivity_.intent(activity).start();
                break;
            case 9:
                gotoCreditActivity(activity);
                break;

        }
    }

    private static void gotoGoodsDetail(Activity activity, String content, int tradeTypeStr, String good_type) {
        // `Integer.valueOf(content)` throws NumberFormatException if `content` is null or not
        // numeric. The trade type is mapped through `Constants.getInnerGoodType` before it is
        // passed on.
        DetailActivity.go(activity, Integer.valueOf(content), Constants.getInnerGoodType(tradeTypeStr), good_type);
    }
    @SuppressWarnings("unused")
    private static void gotoGoodList(Activity activity, String content, int tradeTypeStr) {

        if (tradeTypeStr == Integer.valueOf("9")) {
            AllGoodsListActivity.go(activity, content, DianQuanCalUtil.getGameName(Integer.valueOf(content)), TypeCondition.DianQuan);
        } else {
            MyGoodsListActivity_.intent(activity).start();
        }
    }
    
    /**
     * Branches are tested top to bottom, and the first matching trade type decides which detail
     * request runs. Any type not listed falls to the common-goods branch at the end, for example 6
     * or 11. Nothing is opened until the request succeeds, so the activity may already be gone
     * when the callback fires.
     */
    public static void gotoTradeDetail(final Activity activity, String order_id, int tradeTypeStr) {

        L.d("van--","goods_type----------"+tradeTypeStr);
        // `Integer.valueOf` returns a boxed Integer, which is unboxed against the `int`, so these
        // comparisons are by value: trade type 9 or 19 takes this branch.
        if (tradeTypeStr == Integer.valueOf("9") || tradeTypeStr == Integer.valueOf("19")) {
            ServiceApi.getDianQuanTradeDetail(order_id, new MhhReqCallback<TradeDianQuan>(activity) {
                @Override
                protected void onSuccess(TradeDianQuan trade) {
                    // Orders where the current session is neither buyer nor seller are dropped
                    // silently, with no screen and no message. The same guard repeats in every
                    // branch.
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)){
                        return;
                    }
                    DianQuanTradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });
        } else if (tradeTypeStr == Integer.valueOf("1")) {
            ServiceApi.getZhuangBeiTradeDetail(activity, order_id, new MhhReqCallback<TradeZhuangBei>(activity) {
                @Override
                protected void onSuccess(TradeZhuangBei ok) {
                    if (!Session.iamBuyer(ok) && !Session.iamSeller(ok)) {
                        return;
                    }
                    ZbTradeStatusFragment.goFromMessage(activity, ok.order_id, new DefaultSampleCallback());
                }
            });
        } else if (tradeTypeStr == Integer.valueOf("5")) {
            ServiceApi.getJinBiTradeDetail(activity, order_id, new MhhReqCallback<TradeJinBi>(activity) {
                @Override
                protected void onSuccess(TradeJinBi trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    JbTradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });
        } else if (tradeTypeStr == 10 || tradeTypeStr == 0) {
            // Trade types 10 and 0 both open the account trade status screen.
            ServiceApi.getTradeDetail(order_id, new MhhReqCallback<TradeAccount>(activity) {
                @Override
                protected void onSuccess(TradeAccount trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    TradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });
            
        } else if (tradeTypeStr == Integer.valueOf("12")) {
            ServiceApi.getTradeDetail(order_id, new MhhReqCallback<TradeAccount>(activity) {
                @Override
                protected void onSuccess(TradeAccount trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    TradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });
        } else if (tradeTypeStr == Integer.valueOf("10")) {
            ServiceApi.getTradeDetail(order_id, new MhhReqCallback<TradeAccount>(activity) {
                @Override
                protected void onSuccess(TradeAccount trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    TradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });
        } else if (tradeTypeStr == 2) {
            // Trade type 2 uses the consignment detail request but parses it into the same
            // `TradeAccount` model.
            ServiceApi.getJiShouTradeDetail(activity, order_id, new MhhReqCallback<TradeAccount>() {
                @Override
                protected void onSuccess(TradeAccount trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    JsTradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });
  
        } else if (tradeTypeStr == 3) {
            ServiceApi.getShouChongTradeDetail(activity, order_id, new MhhReqCallback<TradeDep>() {
                @Override
                protected void onSuccess(TradeDep trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    // For trade types 3 and 4, a seller gets an informational dialog pointing to
                    // the merchant console or the website instead of a status screen; only buyers
                    // reach the fragment.
                    if (Session.iamSeller(trade)){
                        // The cast requires the calling activity to be a FragmentActivity; any
                        // other Activity would throw ClassCastException here.
                        new PublicDialog((FragmentActivity) activity,"提示" , "我知道了", null, "暂不支持卖家在手机端查看首充号/首充号续充消息，请去商户控台网站/G买卖官网操作", null).show();
                        return;
                    }
                    ShouChongTradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });

        } else if (tradeTypeStr == 4) {

            ServiceApi.getXuChongTradeDetail(activity, order_id, new MhhReqCallback<TradeCondep>() {
                @Override
                protected void onSuccess(TradeCondep trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    
                    if (Session.iamSeller(trade)){
                        new PublicDialog((FragmentActivity) activity,"提示" , "我知道了", null, "暂不支持卖家在手机端查看首充号/首充号续充消息，请去商户控台网站/G买卖官网操作", null).show();
                        return;
                    }
                    XuChongTradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });

        } else  if (tradeTypeStr == 7
                || tradeTypeStr == 8) {


            // Trade types 7 and 8 share one detail request and open the order in a Weex page
            // rather than a native status fragment.
            ServiceApi.getDaiLianTradeDetail(activity, order_id, new MhhReqCallback<TradeDailian>() {
                @Override
                protected void onSuccess(final TradeDailian dailian) {
                    if (!Session.iamBuyer(dailian) && !Session.iamSeller(dailian)) {
                        return;
                    }

                    // The passed `onDestroy` callback is empty, so closing the Weex page triggers
                    // no follow-up work.
                    WeexServiceApi.goOrderDetail(activity, dailian.order_id, new WeexActivity.WeexActivityCallback() {
                        @Override
                        public void onDestroy() {

                        }
                    });
                }
            });
        
       
        } else if (tradeTypeStr == 15) {

            // Trade type 15 has its own detail request and status fragment.
            ServiceApi.getPeiWanTradeDetail(activity, order_id, new MhhReqCallback<TradePeiWan>() {
                @Override
                protected void onSuccess(TradePeiWan trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    PwTradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });

        } else {

            // Fallback for every trade type not matched above, using the common-goods detail
            // model.
            ServiceApi.getCommonGoodsTradeDetail(activity, order_id, new MhhReqCallback<TradeCommonGoods>(activity) {
                @Override
                protected void onSuccess(TradeCommonGoods trade) {
                    if (!Session.iamBuyer(trade) && !Session.iamSeller(trade)) {
                        return;
                    }
                    CommonGoodsTradeStatusFragment.goFromMessage(activity, trade.order_id, new DefaultSampleCallback());
                }
            });
        }

    }

    /**
     * The order id goes to the comment list together with the trade type mapped by
     * `Constants.getInnerGoodType`.
     */
    private static void gotoComments(Activity activity, String order_id, int tradeTypeStr) {
        
        CommentListActivity.go(activity, order_id, Constants.getInnerGoodType(tradeTypeStr));
    }
    
    /**
     * Fetches fresh user info first because the credit screen needs the server's `credit_info`;
     * nothing opens if the request fails.
     */
    private static void gotoCreditActivity(final Activity activity){
        ServiceApi.queryUserInfo(activity, new MhhReqCallback<UserInfo>(activity,true) {
            @Override
            protected void onSuccess(UserInfo userinfo) {
                // The uid comes from the session's stored `UserInfo`, while the credit data comes
                // from the freshly fetched response.
                CreditActivity.doCreditWithOutOnshellWithUid(activity, Session.UserInfo.b_uid,userinfo.credit_info);
            }
            
        });
    }

}
