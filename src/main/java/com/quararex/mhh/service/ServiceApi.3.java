package com.quararex.mhh.service;

import android.app.Activity;
import android.graphics.Bitmap;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.BannerResponse;
import com.quararex.mhh.model.BuyerSurveyResponse;
import com.quararex.mhh.model.CheckMoSmsReceivedResponse;
import com.quararex.mhh.model.CheckUpdateResponse;
import com.quararex.mhh.model.DianQuanBalance;
import com.quararex.mhh.model.GoodsListResponseDianQuan;
import com.quararex.mhh.model.IsBindWallet;
import com.quararex.mhh.model.MyDianQuanListResponse;
import com.quararex.mhh.model.NoticeResponse;
import com.quararex.mhh.model.PaymentStatus;
import com.quararex.mhh.model.PicUrl;
import com.quararex.mhh.model.RefundReasonResponse;
import com.quararex.mhh.model.SellerInfo;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.SmsInfo;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UrgeInfo;
import com.quararex.mhh.model.UrgeOrderRsp;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.model.UserSndaIdResponse;
import java.util.List;
import java.util.Map;

/**
 * Static gateway to the server. Each method builds an ApiParams set, turns it into a URL with
 * formatedUrl(path, method, params) and sends it. AuthMhhHttp calls take the Activity. MhhHttp
 * calls do not.
 */
public class ServiceApi {

    // 首充 订单详情
    public static String checkBuyShouChong(String orderId, final ReqCallback<SimpleTradeModel> cb) {
        ApiParams apiParams = new ApiParams();
        apiParams.add("order_id", orderId);

        return MhhHttp.get(formatedUrl("/gate/depapi/order", "TradeDetail", apiParams), cb);
    }

    // 续充
    public static String checkBuyXuChong(String orderId, final ReqCallback<SimpleTradeModel> cb) {
        ApiParams apiParams = new ApiParams();
        apiParams.add("order_id", orderId);

        return MhhHttp.get(formatedUrl("/gate/condepapi/order", "TradeDetail", apiParams), cb);
    }

    // 陪玩 订单状态
    public static String checkBuyPeiWan(String orderId, final ReqCallback<SimpleTradeModel> cb) {
        ApiParams apiParams = new ApiParams();
        apiParams.add("order_id", orderId);
        return MhhHttp.get(formatedUrl("/gate/playtradeapi/order", "queryOrderStatus", apiParams), cb);
    }

    // 购买商品
    public static void buyGoods(Activity activity, String book_id, int product_type, int goods_type, String pre_order_id, final ReqCallback<TradeAccount> cb) {
        ApiParams apiParams = new ApiParams();
        apiParams.add("book_id", book_id);
        // The mid account is fixed to "alipay" for every purchase made through this method.
        apiParams.add("mid_account", "alipay");
        apiParams.add("product_type", product_type);
        apiParams.add("goods_type", product_type);
        apiParams.add("account_insurance", goods_type);
        apiParams.add("pre_order_id", pre_order_id);

        AuthMhhHttp.get(activity, formatedUrl("/gate/accounttradeapi/order", "BuyGoods", apiParams), cb);
    }

    public static String queryUserInfo(Activity activity, final ReqCallback<UserInfo> cb) {
        ApiParams params = new ApiParams();
        // type 1 selects the caller's own profile here. The "_Other" variants below also send type
        // 1 along with a b_uid or mid.
        params.add("type", 1);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "PhoneUserInfoControl", params), cb);
    }

    /**
     * Sends one profile field at a time. On success it mirrors the new value into Session.UserInfo
     * so the UI does not have to reload the profile.
     */
    public static String updateUserInfo(Activity act, final String field, final String value, final ReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("field", field);
        params.add("value", value);
        return AuthMhhHttp.get(act, formatedUrl("/api/accountapi/config", "UpdateProfile", params), new MhhReqCallback<Object>() {

            @Override
            protected void onSuccess(Object response) {
                // Only these four field names are copied into the session. Any other field is
                // still saved on the server, but the local copy stays stale until the next
                // queryUserInfo. Session.save() still runs in that case.
                if ("nickname".equals(field)) {
                    Session.UserInfo.nickname = value;
                } else if ("image_id".equals(field)) {
                    Session.UserInfo.image_id = value;
                } else if ("u_qq".equals(field)) {
                    Session.UserInfo.u_qq = value;
                } else if ("u_email".equals(field)) {
                    Session.UserInfo.u_email = value;
                }
                // Persist before notifying cb, so a callback that reads the saved session sees the
                // new value.
                Session.save();
                cb.onResponse(response);
            }

            @Override
            public void onFailure(ServiceException error) {
                cb.onFailure(error);
            }
        });
    }

    /**
     * Posts the Bitmap itself to the upload path with no method name and no params. The reply is
     * expected to carry the stored picture URL.
     */
    public static void uploadUserImage(Bitmap b, ReqCallback<PicUrl> cb) {
        MhhHttp.post(formatedUrl("/api/accountapi/picupload", null, null), b, cb);
    }

    /**
     * role 1 picks buyer reasons and role 2 picks seller reasons. isPurchase picks the before-pay
     * list over the before-goods-check list. Any other role returns without a request, and cb is
     * never called, so callers must not wait on it.
     */
    public static void getCancelTradeReasonList(int role, boolean isPurchase, final ReqCallback<List<String>> cb) {
        ApiParams params;
        if (role == 1) {
            if (isPurchase) {
                params = new ApiParams("type", "before_pay_buyer_cancelorder_reason");
            } else {
                params = new ApiParams("type", "before_check_goods_buyer_cancelorder_reason");
            }
        } else if (role == 2) {
            if (isPurchase) {
                params = new ApiParams("type", "before_pay_seller_cancelorder_reason");
            } else {
                params = new ApiParams("type", "before_check_goods_seller_cancelorder_reason");
            }
        } else {
            return;
        }

        // Reason lists are served by the config "GetVersion" method, keyed by "type". The
        // eval-config and refund-reason calls below use the same method.
        MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 设置验货类型
    public static String setBuyerCheckType(Activity activity, String orderId, int type, final ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("type", type);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "BuyerCheckType", params), cb);
    }

    // 验货 设置邮箱
    public static String setCheckReq(Activity activity, String orderId, int type, String userReq, final ReqCallback<Object> cb) {
        // Same server method as setBuyerCheckType, with user_req added. Here that is the mailbox
        // for the check.
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("type", type);
        params.add("user_req", userReq);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "BuyerCheckType", params), cb);
    }
    
    /**
     * QQ variant of BuyerCheckType. The QQ number is sent twice, as buyer_qq and as user_req, so
     * both keys carry the same value.
     */
    public static String setQQCheckTime(Activity activity, String orderId, int type, String qq, String date, final ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("type", type);
        params.add("check_time", date);
        params.add("buyer_qq", qq);
        params.add("user_req", qq);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "BuyerCheckType", params), cb);
    }

    // 查询已验证的账号图片
    public static String queryImgUrl(Activity activity, String orderId, int type, final MhhReqCallback<List<String>> cb) {
        // The argument named orderId is sent as "book_id", and the type argument is sent as
        // "state".
        ApiParams params = new ApiParams("book_id", orderId);
        params.add("state", type);

        return AuthMhhHttp.get(activity, formatedUrl("/service/call", "GetVerifiedAccountImages", params), cb);
    }

    // 购买
    public static String confirmBuy(Activity activity, int src_code, String orderId, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("src_code", src_code);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "ConfirmBuy", params), cb);
    }

    // 查询手机绑定信息
    public static String getUserSnidInfo(Activity activity, String phone_num, final MhhReqCallback<UserSndaIdResponse> cb) {
        ApiParams params = new ApiParams("phone", phone_num);

        return AuthMhhHttp.get(activity, formatedUrl("/gate/userapi", "GetUserSnidInfo", params), cb);
    }

    // 修改帐号密码
    public static String modifyAccountV2(Activity activity, int src_code, String orderId, String oldPhonePass, String newPhonePass, String newSndaPass, String phone, boolean noConfigPayPass, String payPass, final MhhReqCallback<IsBindWallet> cb) {
        ApiParams params = new ApiParams("src_code", src_code);
        params.add("order_id", orderId);
        params.add("bind_phone", oldPhonePass);
        params.add("phone", newPhonePass);
        params.add("pass_word", newSndaPass);
        params.add("customer_acc", phone);

        // "valid_code" is added only when noConfigPayPass is false. When it is true, payPass is
        // ignored entirely.
        if (!noConfigPayPass) {
            params.add("valid_code", payPass);
        }

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "ModifyAccountV2", params), cb);
    }

    // 购买账号 修改注册
    public static String updateRegister(Activity activity, int srcCode, String orderId, String accountName, String phoneNum, String mibaoQuestion1, String mibaoAnswer1, String mibaoQuestion2, String mibaoAnswer2, String userQQ, String userTel, String userAddress, final MhhReqCallback<Object> cb) {
        // Several keys differ from the argument names. phoneNum is sent as "id_card" and userQQ as
        // "email". "address" is added first, but only the key set matters to formatedUrl as far as
        // this file shows.
        ApiParams params = new ApiParams("src_code", srcCode);
        params.add("address", userAddress);
        params.add("order_id", orderId);
        params.add("name", accountName);
        params.add("id_card", phoneNum);
        params.add("question1", mibaoQuestion1);
        params.add("answer1", mibaoAnswer1);
        params.add("question2", mibaoQuestion2);
        params.add("answer2", mibaoAnswer2);
        params.add("email", userQQ);
        params.add("telephone", userTel);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "UpdateRegister", params), cb);
    }

    // 已支付订单 取消订单
    public static String cancelPayedOrder(Activity activity, int src_code, String orderId, String reason, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams("src_code", src_code);
        params.add("cancel_reason", reason);
        params.add("order_id", orderId);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "CancelPayedOrder", params), cb);
    }

    // 版本更新
    public static void checkUpdate(String deviceId, String version, String channelCode, final ReqCallback<CheckUpdateResponse> cb) {
        // The device id is sent under two keys, "deviceId" and "device_id", with the same value.
        ApiParams params = new ApiParams("client_version", version);
        params.add("deviceId", deviceId);
        params.add("device_id", deviceId);
        params.add("channel_code", channelCode);

        // This block only writes b_uid to the debug log. It adds nothing to params and does not
        // affect the request.
        if (Session.UserInfo != null) {
            if (StringUtil.isNotEmpty(Session.UserInfo.b_uid)) {
                L.d("van--", Session.UserInfo.b_uid);
            }
        }

        MhhHttp.get(formatedUrl("/api/accountapi/config", "CheckUpdate", params), cb);
    }

    // 商品修改
    public static void modifyGoods(Activity act, Map<String, Object> map, final ReqCallback<SmsInfo> cb) {
        ApiParams params = new ApiParams();

        // Copies every non-null entry as its toString() form. Null values are dropped, so a field
        // cannot be cleared by mapping it to null. The containsKey check is always true inside a
        // keySet loop.
        for (String key : map.keySet()) {
            if (map.containsKey(key)) {
                if (map.get(key) != null) {
                    params.add(key, map.get(key).toString());
                }
            }
        }
        AuthMhhHttp.get(act, formatedUrl("/api/accountapi/goods", "ModifyRecord", params), cb);
    }

    // 页面浏览记录
    public static void reportPageView(ApiParams params) {
        // Fire-and-forget page-view log. The empty onSuccess discards the reply, and nothing
        // reports back to the caller.
        MhhHttp.get(formatedUrl("/api/accountapi/config", "PvLog", params), new MhhReqCallback<Void>() {

            @Override
            protected void onSuccess(Void response) {

            }
        });
    }

    // 买家查询支付状态
    public static void queryPaymentStatus(Activity activity, String orderId, final ReqCallback<PaymentStatus> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "QueryPaymentStatus", params), cb);
    }

    // 寄售 查询支付状态
    public static void queryPaymentStatusJiShou(Activity activity, String orderId, final ReqCallback<PaymentStatus> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/order", "QueryPaymentStatus", params), cb);
    }

    // 买家删除订单
    public static void deleteOrder(Activity activity, String orderId, final ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "DeleteOrder", params), cb);
    }

    // 买家进入催单页面
    public static void getUrgeInfo(Activity activity, String orderId, final ReqCallback<UrgeInfo> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "GetUrgeInfo", params), cb);
    }

    // 查询用户信息
    public static String queryOtherUserInfoWithUid(Activity activity, String uid, final ReqCallback<UserInfo> cb) {
        ApiParams params = new ApiParams();
        params.add("type", 1);
        params.add("b_uid", uid);
        // Not authenticated. It looks up another user by b_uid, and the activity argument is not
        // used.
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "PhoneUserInfoControl_Other", params), cb);
    }

    // 查询用户信息
    public static String queryOtherUserInfoWithMid(String mid, final ReqCallback<UserInfo> cb) {
        ApiParams params = new ApiParams();
        params.add("type", 1);
        params.add("mid", mid);
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "PhoneUserInfoControl_Other", params), cb);
    }

    // 卖家信息
    public static String getSellerInfo(String uid, final ReqCallback<SellerInfo> cb) {
        ApiParams params = new ApiParams();
        params.add("query_b_uid", uid);
        return MhhHttp.get(formatedUrl("/gate/userapi", "getsellerinfo", params), cb);
    }

    // 订单评价
    public static String goEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        // The method name here is "EvalOrde", unlike the "EvalOrder" used by the other order
        // types.
        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "EvalOrde", params), cb);
    }

    // 点券 订单评价
    public static String goDqEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        // The eval methods below share one parameter set and differ only in path. Equipment (Zb)
        // and gold (Jb) both hit /api/tradeapi/order.
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "EvalOrder", params), cb);
    }

    // 装备 订单评价
    public static String goZbEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "EvalOrder", params), cb);
    }

    // 寄售 订单评价
    public static String goJsEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/order", "EvalOrder", params), cb);
    }

    // 首充 订单评价
    public static String goScEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/depapi/order", "EvalOrder", params), cb);
    }

    // 续充 订单评价
    public static String goXcEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/condepapi/order", "EvalOrder", params), cb);
    }

    // 金币 订单评价
    public static String goJbEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "EvalOrder", params), cb);
    }

    // 追加评价
    public static String goEvalMore(Activity activity, String orderId, String content, int reportType,
            String imgListJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        // Follow-up reviews send remark, report_type and image_list, with no rate or survey. The
        // variants below differ only in path.
        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "EvalOrderMore", params), cb);
    }

    // 点券 追加评价
    public static String goDqEvalMore(Activity activity, String orderId, String content, int reportType,
            String imgListJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "EvalOrderMore", params), cb);
    }

    // 金币 追加评价
    public static String goJbEvalMore(Activity activity, String orderId, String content, int reportType,
            String imgListJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "EvalOrderMore", params), cb);
    }

    // 装备 追加评价
    public static String goZbEvalMore(Activity activity, String orderId, String content, int reportType,
            String imgListJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "EvalOrderMore", params), cb);
    }

    // 寄售 追加评价
    public static String goJsEvalMore(Activity activity, String orderId, String content, int reportType,
            String imgListJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/order", "EvalOrderMore", params), cb);
    }

    // 代练 订单评价
    public static String goDlEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "EvalOrder", params), cb);
    }

    // 代练 追加评价
    public static String goDlEvalOrderMore(Activity activity, String orderId, String content, int reportType,
            String imgListJson, final MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "EvalOrderMore", params), cb);
    }

    // 查询买家评价配置
    public static String getBuyerEvalConfig(final ReqCallback<BuyerSurveyResponse> cb) {
        ApiParams params = new ApiParams("type", "buyer_survey");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询卖家评价配置
    public static String getSellererEvalConfig(final ReqCallback<BuyerSurveyResponse> cb) {

        ApiParams params = new ApiParams("type", "seller_survey");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询退款/拒绝退款 原因
    public static String getRefundReasonListZhuangBei(final ReqCallback<List<RefundReasonResponse>> cb) {
        ApiParams params = new ApiParams("type", "refund_reason_item");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询退款/拒绝退款 原因
    public static String getRefundReasonListAccount(final String type, final ReqCallback<List<RefundReasonResponse>> cb) {
        ApiParams params = new ApiParams("type", type);
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询退款/拒绝退款 原因
    public static String getRefundReasonListCommonGoods(final ReqCallback<Map<String, Object>> cb) {
        ApiParams params = new ApiParams("type", "refund_reason_common");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 获取Banner广告列表
    public static String getBannerList(final ReqCallback<BannerResponse> cb) {
        // This overload of formatedUrl takes no params, so the banner request carries only the
        // path and method.
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetAdvertiseInfo"), cb);
    }

    // 获取公告列表
    public static String getNoticeList(final ReqCallback<NoticeResponse> cb) {
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetNoticeList"), cb);
    }

    // 催单
    public static void urgeOrder(Activity activity, String orderId, final ReqCallback<UrgeOrderRsp> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "UrgeOrder", params), cb);
    }

    //点券充值状态查询
    public static void CheckMoSmsReceived(Activity activity, String b_uid, String order_id, final ReqCallback<CheckMoSmsReceivedResponse> cb) {
        // b_uid is passed in explicitly rather than read from Session.
        ApiParams params = new ApiParams("b_uid", b_uid);
        params.add("order_id", order_id);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "CheckMoSmsReceived", params), cb);
    }

    // 删除消息
    public static void deleteMessage(Activity activity, String ids, final ReqCallback<Object> cb) {
        // ids is sent as a single "msg_ids" value. Any joining of several ids is left to the
        // caller.
        ApiParams params = new ApiParams("msg_ids", ids);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "DeleteMessages", params), cb);
    }

    // 电券分页获取商品数据
    public static String getDianQuanList(final ApiParams apiParams, int page, final ReqCallback<GoodsListResponseDianQuan> cb) {
        // Mutates the caller's ApiParams by adding "page". Reusing the same object for the next
        // page overwrites or duplicates that key, depending on ApiParams.add.
        apiParams.add("page", page);
        return MhhHttp.get(formatedUrl("/api/dianquanapi/goods", "SearchGoodsList", apiParams), new MhhReqCallback<GoodsListResponseDianQuan>() {

            @Override
            protected void onSuccess(GoodsListResponseDianQuan response) {
                // apiParams must contain a numeric "game_id". Integer.valueOf throws if the value
                // is missing or not a number, and then cb.onResponse is never reached.
                response.addBuyerGameId(Integer.valueOf(apiParams.get("game_id")));
                cb.onResponse(response);
            }

        });
    }

    // 电券分页获取商品数据
    public static String getDianQuanListAndBuyFlag(final ApiParams apiParams, int page, final ReqCallback<GoodsListResponseDianQuan> cb) {
        // Same contract as getDianQuanList. It needs a numeric "game_id" in apiParams and adds
        // "page" to the caller's object, but it queries the order path that also returns a buy
        // flag.
        apiParams.add("page", page);
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order", "SearchGoodsListAndBuyFlag", apiParams), new MhhReqCallback<GoodsListResponseDianQuan>() {

            @Override
            protected void onSuccess(GoodsListResponseDianQuan response) {
                response.addBuyerGameId(Integer.valueOf(apiParams.get("game_id")));
                cb.onResponse(response);
            }

        });
    }

    //查询上架账号
    public static String  queryLastShelfAccount(Activity activity , final MhhReqCallback<Object> cb){
        // Sends an empty parameter set, so the server identifies the seller from the authenticated
        // session alone.
        ApiParams params = new ApiParams();
        return  AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","QueryLastShelfAccount",params),cb);
    }

    //查询账号收益余额
    public static  String  queryDianQuanBalance(Activity activity ,String sdid, final MhhReqCallback<DianQuanBalance> cb){
        // The sdid argument is sent as "p_sdid".
        ApiParams params = new ApiParams("p_sdid",sdid);
        return  AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","QueryDianQuanBalance",params),cb);
    }

    //电券出售下架
    public static  String  dianQuanOffShelf(Activity activity ,String bookId, final MhhReqCallback<Object> cb){
        ApiParams params = new ApiParams("book_id",bookId);
        return  AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsOffShelf",params),cb);
    }

    //电券出售商品列表
    public static  String  getMyDianQuanList(Activity act, int state, int pageNo, final MhhReqCallback<MyDianQuanListResponse> cb){
        ApiParams params = new ApiParams("state",state);
        params.add("page", pageNo);
        return  AuthMhhHttp.get(act,formatedUrl("/api/dianquanapi/goods","GetMyGoodsList",params),cb);
    }

}
