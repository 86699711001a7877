package com.quararex.mhh.service;

import android.app.Activity;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.model.ActPicResponse;
import com.quararex.mhh.model.ActivityPicResponse;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.AdShareCfg;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.BuyTipsWarningText;
import com.quararex.mhh.model.ChartPrice;
import com.quararex.mhh.model.CheckTypeInfo;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.DNFChartCfg;
import com.quararex.mhh.model.DiscountCoupon;
import com.quararex.mhh.model.DnfShowList;
import com.quararex.mhh.model.GChatCheckPic;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.model.IconCfg;
import com.quararex.mhh.model.ImagesListForType;
import com.quararex.mhh.model.InsInfoCfgBean;
import com.quararex.mhh.model.InsOrderBean;
import com.quararex.mhh.model.InsPercent;
import com.quararex.mhh.model.LiPeiStatus;
import com.quararex.mhh.model.MessageBean;
import com.quararex.mhh.model.NoDataBean;
import com.quararex.mhh.model.PinTuanInfoResponse;
import com.quararex.mhh.model.PreVideoCheck;
import com.quararex.mhh.model.RealVerifyMsg;
import com.quararex.mhh.model.RecommendListResponse;
import com.quararex.mhh.model.ScanBean;
import com.quararex.mhh.model.SearchWords;
import com.quararex.mhh.model.StartVideoRep;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.model.UserDiscountCoupons;
import com.quararex.mhh.model.acc.AccBalance;
import com.quararex.mhh.model.acc.AccIDBean;
import com.quararex.mhh.model.contactSellerCfgResponse;
import com.quararex.mhh.model.csScreenShots;
import com.quararex.mhh.model.hasNewCoupon;
import java.util.List;
import java.util.Map;

/**
 * Static request helpers that build endpoint URLs from parameters and send them over the HTTP layers.
 */
public class ServiceApi {

    public static void payAgainPeiWan(Activity activity, String str, ReqCallback<TradePeiWan> reqCallback) {
        String url = "/gate/playtradeapi/order";
        ApiParams params = new ApiParams("order_id", str);
        // The result of the get is discarded. This method and completePlay return void.
        AuthMhhHttp.get(activity, formatedUrl(url,"PayAgain", params), reqCallback);
    }

    public static void completePlay(Activity activity, String str, ReqCallback<Void> reqCallback) {
        String url = "/gate/playtradeapi/order";
        ApiParams params = new ApiParams("order_id", str);
        AuthMhhHttp.get(activity, formatedUrl(url,"completeplay",params), reqCallback);
    }

    /**
     *  为订单补图
     */
    public static String addMoreImage(Activity activity,int goodsType,String order_id,ReqCallback<Object> reqCallback) {
        String serverUrl = "/api/consigntradeapi/order";
        ApiParams params = new ApiParams("order_id", order_id);
        // goods_type is sent next to order_id, so the same order id can be resolved per goods
        // type.
        params.add("goods_type",goodsType);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"addGraph", params), reqCallback);
    }

    /**
     * 视频验号设置通知
     */
    public static String sendVideoCheckNotify(Activity activity,String order_id,ReqCallback<Object> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        // result is always sent as 0 here, not passed by the caller.
        params.add("result",0);
       return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"ReceiveVideoSetNotify", params), reqCallback);
    }

    public static String startQueueUp(Activity activity,String order_id,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        // result is fixed at 0, the same value sent by stopQueueUp and the notify calls.
        params.add("result",0);
       return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"startQueueUp", params), reqCallback);
    }

    public static String stopQueueUp(Activity activity,String order_id,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("result",0);
       return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"StopQueueUp", params), reqCallback);
    }


    /**
     * Sends the same action ("ReceiveVideoSetNotify") with the same order_id and result=0 as
     * sendVideoCheckNotify. Only the callback type differs: this one parses a StartVideoRep.
     */
    public static String startValidate(Activity activity,String order_id,ReqCallback<StartVideoRep> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("result",0);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"ReceiveVideoSetNotify", params), reqCallback);
    }

    public static String startValidatePreCheck(Activity activity,String order_id,ReqCallback<PreVideoCheck> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        // Unlike the notify calls, this pre-check sends only order_id.
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"StartValidatePreCheck", params), reqCallback);
    }

    public static String getCheckTypes(Activity activity,String order_id,ReqCallback<CheckTypeInfo> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"GetCheckTypes", params), reqCallback);
    }

    public static String buyerCheckType(Activity activity,String order_id,int type,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        // type is the caller's chosen check type, sent as an int.
        params.add("type",type);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"buyerCheckType", params), reqCallback);
    }

    public static String sellerAllowRefund(Activity activity,String order_id,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"SellerAllowRefund", params), reqCallback);
    }

    public static String sellerRefuseRefund(Activity activity,String order_id,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"SellerRefuseRefund", params), reqCallback);
    }

    public static String setResult(Activity activity,String order_id,int result,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        // Unlike the queue and notify calls, the result value comes from the caller.
        params.add("result",result);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"SetResult4Client", params), reqCallback);
    }

    /**
     * 获金币过滤条件模板列表
     */
    public static String getJbFilterTemplateList(int gameId,ReqCallback<TemplateResponse> reqCallback) {
        String url = "/api/tradeapi/config";
        // type=1 and goods_type=1 are fixed. Only the game varies between calls.
        ApiParams params = new ApiParams("type", 1);
        params.add("goods_type", 1);
        params.add("game_id", gameId);
        return MhhHttp.get(formatedUrl(url, "QueryGameTemplate", params), reqCallback);
    }



    /**
     * 查询可用优惠券
     */
    public static String queryCoupons(Activity activity, String amount,int goods_type, String game_id, ReqCallback<CouponResponse> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams apiParams = new ApiParams();
        // amount is passed through as a string, exactly as the caller formats it.
        apiParams.add("game_id", game_id);
        apiParams.add("goods_type", goods_type);
        apiParams.add("amount", amount);
        return AuthMhhHttp.get(activity, formatedUrl(url, "queryCoupons", apiParams), callback);
    }

    /**
     * 检测领取状态
     */
    public static String checkReceiveFlag(Activity activity,ReqCallback<DiscountCoupon> callback) {
        String url = "/gate/frontconfigapi";
        return AuthMhhHttp.get(activity, formatedUrl(url, "checkReceiveFlag"), callback);
    }

    /**
     *  设置领取状态
     */
    public static String updateReceiveFlag(Activity activity,ReqCallback<Object> callback) {
        String url = "/gate/frontconfigapi";
        return AuthMhhHttp.get(activity, formatedUrl(url, "updateReceiveFlag"), callback);
    }

    /**
     * 获取新客户优惠券信息
     */
    public static String getNewClientCoupon(ReqCallback<DiscountCoupon> callback) {
        String url = "/gate/frontconfigapi";
        // Many methods here share the frontconfigapi GetVersion action. Only the object_id string
        // selects which config comes back, and it must match the callback's model.
        ApiParams params = new ApiParams("object_id", "new_users_coupon_config");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 获取dnf配置信息
     */
    public static String getDNFChartCfg(ReqCallback<DNFChartCfg> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams params = new ApiParams("object_id", "price_chart_areagroup_cfg");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * dnf的报价对比
     */
    public static String getDNFChart(String gameName,String gameArea,String gameGroup, ReqCallback<ChartPrice> callback) {
        String url = "/gate/consigntradeapi/goods";
        ApiParams params = new ApiParams("game_name", gameName);
        params.add("game_area", gameArea);
        params.add("game_group", gameGroup);
        return MhhHttp.get(formatedUrl(url, "QueryDNFPriceOuter", params), callback);
    }

    public static String getGameAdPic(ReqCallback<AdPicResponse> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams params = new ApiParams("object_id", "event_config_after_pay");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    public static String getActPic(ReqCallback<ActPicResponse> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams params = new ApiParams("object_id", "gmmchat_popup_ad_cfg_new");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    public static String queryAvailableCoupons(Activity activity, int gameId, int goodsType, ReqCallback<GoodCouponList> callback) {
        String url = "/gate/actapi";
        ApiParams params = new ApiParams("game_id", gameId);
        params.add("goods_type", goodsType);
        return AuthMhhHttp.get(activity, formatedUrl(url, "queryAvailableCoupons", params), callback);
    }

    /**
     * The catalog id and book id are added after the game filter. All four values are needed by
     * receiveCoupons.
     */
    public static String receiveCoupons(Activity activity, String catId, String bookId, int gameId, int goodsType, ReqCallback<Void> callback) {
        String url = "/gate/actapi";
        ApiParams params = new ApiParams("game_id", gameId);
        params.add("goods_type", goodsType);
        params.add("cat_id",catId);
        params.add("book_id",bookId);
        return AuthMhhHttp.get(activity, formatedUrl(url, "receiveCoupons", params), callback);
    }


    /**
     * 商品估价
     */
    public static String EvalueProduct(Activity activity, String buyPrice, String buyInstruction, String book_id, ReqCallback<Void> callback) {
        String url = "/api/consigntradeapi/goods";
        ApiParams params = new ApiParams();
        // The buyer's offered price is sent under the key evalue_price and the instruction under
        // the key reason.
        params.add("evalue_price", buyPrice);
        params.add("reason", buyInstruction);
        params.add("book_id", book_id);
        return AuthMhhHttp.get(activity, formatedUrl(url, "EvalueProduct", params), callback);
    }

    /**
     * 查询截图照片列表
     */
    public static String getImagesForType(int gameId, int goodsType, String trans_id, ReqCallback<ImagesListForType> reqCallback) {
        String url = "/api/consigntradeapi/goods";
        ApiParams params = new ApiParams("game_id", gameId);
        params.add("goods_type",goodsType);
        params.add("trans_id", trans_id);
        return MhhHttp.get(formatedUrl(url, "getAutoScreenShots", params), reqCallback);
    }

    /**
     * 获取动态提示
     */
    public static String getGameWarningText(ReqCallback<BuyTipsWarningText> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams params = new ApiParams("object_id", "buy_tips_cfg");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 获取活动icon
     */
    public static String getActivityIconCfg(ReqCallback<IconCfg> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams params = new ApiParams("object_id", "game_qiandao");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 获取优惠券列表
     */
    public static String queryUserCoupons(Activity activity, ReqCallback<UserDiscountCoupons> callback) {
        String url = "/gate/frontconfigapi";
        // The sort and order values are fixed constants. Callers cannot change the listing order.
        ApiParams params = new ApiParams("sorted", 2);
        params.add("orderby", 1);
        return AuthMhhHttp.get(activity, formatedUrl(url, "queryUserCoupons", params), callback);
    }

    /**
     * 获取列表显示信息
     */
    public static String getListShowWhat(ReqCallback<DnfShowList> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams params = new ApiParams("object_id", "dnf_list_show_flag");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 检查是否有优惠券
     */
    public static String checkHasDiscountCoupon(Activity activity, ReqCallback<hasNewCoupon> callback) {
        String url = "/gate/actapi";
        return AuthMhhHttp.get(activity, formatedUrl(url, "doHaveNewCoupons"), callback);
    }

    /**
     * 标记新优惠券已读
     */
    public static String readNewCoupons(Activity activity, ReqCallback<Void> callback) {
        String url = "/gate/actapi";
        return AuthMhhHttp.get(activity, formatedUrl(url, "readNewCoupons"), callback);
    }

    public static String getActivityPic(ReqCallback<ActivityPicResponse> callback) {
        String url = "/gate/frontconfigapi";
        ApiParams params = new ApiParams("object_id", "event_config_after_login");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     *  未收到货时发送邮件
     */
    public static String unreceivedGoodsSendEmail(Activity activity,String order_id,String book_id,String goods_type,String order_title,String order_area_info,String game_id,String s_b_uid, ReqCallback<Void> reqCallback) {
        String serviceUrl = "/api/consigntradeapi/order";
        // Every field of the mail is a caller string passed straight through, including goods_type
        // and game_id.
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("book_id", book_id);
        params.add("goods_type", goods_type);
        params.add("order_title", order_title);
        params.add("order_area_info", order_area_info);
        params.add("game_id", game_id);
        params.add("s_b_uid", s_b_uid);
        return AuthMhhHttp.get(activity,formatedUrl(serviceUrl,"unreceivedGoodsSendEmail",params),reqCallback);
    }
    /**
     * 获取下架原因列表接口
     */
    public static void getOffShelveReasonList(ReqCallback<List<String>> reqCallback) {
        String url = "/api/accountapi/config";
        // This config is selected by "type", not "object_id", on the accountapi config path. The
        // result of the get is discarded and the method returns void.
        ApiParams params = new ApiParams("type", "before_offshelf_reason_cfg");
        MhhHttp.get(formatedUrl(url,"GetVersion",params), reqCallback);
    }

    /**
     * 联系卖家转客服配置
     */
    public static String getContactSellerCfg(ReqCallback<contactSellerCfgResponse> callback) {
        String serviceUrl = "/gate/frontconfigapi";
        ApiParams apiParams = new ApiParams("object_id", "contactSeller_convert_to_customerService_cfg");
        return MhhHttp.get(formatedUrl(serviceUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 根据goods type获取保险费率配置
     */
    public static String getInsPercent(int goodType, ReqCallback<InsPercent> callback) {
        String serviceUrl = "/gate/frontconfigapi";
        // The object id is built from the goods type. For example, goodType 3 gives
        // "insurance_fee_percent_cfg_3", so each goods type reads its own rate config.
        ApiParams apiParams = new ApiParams("object_id", "insurance_fee_percent_cfg_" + goodType);
        return MhhHttp.get(formatedUrl(serviceUrl, "GetVersion", apiParams), callback);
    }

    /**
     *  获取推荐账号列表
     */
    public static String getRecommendGoodsList(Activity activity,ReqCallback<RecommendListResponse> callback) {

        String serviceUrl = "/gate/actapi";
        // The action is spelled "getRecommandList" on the server side.
        return AuthMhhHttp.get(activity, formatedUrl(serviceUrl, "getRecommandList"), callback);
    }

    /**
     * 获取理赔状态信息
     */
    public static String getLiPeiStatus(Activity activity, String order_id, ReqCallback<LiPeiStatus> callback) {
        String serviceUrl = "/gate/insuranceapi/insurance";
        ApiParams apiParams = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serviceUrl, "getClaimInfo", apiParams), callback);
    }


    /**
     * 拼团获取拼团购买信息接口
     */
    public static String getPinTuanInfo(Activity activity,String order_id, ReqCallback<PinTuanInfoResponse> callback) {
        String url = "/gate/actapi";
        ApiParams apiParams = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(url, "actDnfGroupInfo", apiParams), callback);
    }

    /**
     * 获取广告规则接口
     */
    public static String GetAdvertiseCfg(String ad_position, ReqCallback<AdCfg> callback) {
        // Short form for callers that have no game or goods-type filter. It passes null for both,
        // so the full form adds neither key.
        return GetAdvertiseCfg(ad_position, null, null, callback);
    }

    /**
     * Full form of the ad rule request. ad_position is always sent; the game and goods-type
     * filters are optional.
     */
    public static String GetAdvertiseCfg(String ad_position, String game_id, String goods_type, ReqCallback<AdCfg> callback) {
        String serverUrl = "/gate/frontconfigapi";
        ApiParams apiParams = new ApiParams("ad_position", ad_position);
        // game_id is added only when StringUtil.isEmpty reports it non-empty, so a blank value
        // leaves the key out of the query instead of sending it with nothing in it.
        if (!StringUtil.isEmpty(game_id)) {
            apiParams.add("game_id", game_id);
        }
        // goods_type follows the same rule, independently of game_id. Either filter can be sent
        // alone.
        if (!StringUtil.isEmpty(goods_type)) {
            apiParams.add("goods_type", goods_type);
        }
        return MhhHttp.get(formatedUrl(serverUrl, "GetAdvertiseConfig", apiParams), callback);
    }

    /**
     * 获取账号截图
     */
    public static String getScreenShots(String book_id, ReqCallback<csScreenShots> callback) {
        String serverUrl = "/gate/accounttradeapi/product";
        ApiParams apiParams = new ApiParams("book_id", book_id);
        return MhhHttp.get(formatedUrl(serverUrl, "getScreenShots", apiParams), callback);
    }

    /**
     * 获取订单商品截图
     */
    public static String getScreenShotsForOrder(String order_id ,String book_id, ReqCallback<csScreenShots> callback) {
        // This uses the accountapi path, while getScreenShots uses accounttradeapi. The order_id
        // is what distinguishes the order-specific shots.
        String serverUrl = "/gate/accountapi/product";
        ApiParams apiParams = new ApiParams("book_id", book_id);
        apiParams.add("order_id",order_id);
        return MhhHttp.get(formatedUrl(serverUrl, "getOrderGoodsScreenShots", apiParams), callback);
    }

    /**
     * 获取实名认证提示
     */
    public static String getRealVerifyMsg(ReqCallback<RealVerifyMsg> callback) {
        String serverUrl = "/gate/frontconfigapi";
        ApiParams apiParams = new ApiParams("object_id", "hint_real_verify_msg_cfg");
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 显示验号结果
     */
    public static String getGchatCheckPic(String order_id,ReqCallback<GChatCheckPic> callback) {
        String serverUrl = "/gate/accountapi/order";
        ApiParams apiParams = new ApiParams("order_id", order_id);
        return MhhHttp.get(formatedUrl(serverUrl, "getGchatCheckPic", apiParams), callback);
    }

    /**
     * 申请解冻
     */
    public static String applyForUnFreeze(String book_id, ReqCallback<Object> callback) {
        String serverUrl = "/gate/accountapi/goods";
        ApiParams apiParams = new ApiParams("book_id", book_id);
        return MhhHttp.get(formatedUrl(serverUrl, "applyForUnFreeze", apiParams), callback);
    }

    /**
     * 增加抽奖活动机会次数
     */
    public static String addCJActTime(String book_id, ReqCallback<Object> callback) {
        // The path is specific to this raffle. Requests go through MhhHttp, without the activity
        // or auth layer.
        String serverUrl = "/gate/act202007cj";
        ApiParams apiParams = new ApiParams("book_id", book_id);
        // The raffle code and access source are fixed here, so every call adds chances to the same
        // raffle through the same source.
        apiParams.add("raffle_code", "20200628CJ-1");
        apiParams.add("access", "share_insurance");
        return MhhHttp.get(formatedUrl(serverUrl, "addNumberOfRaffleTimes", apiParams), callback);
    }

    /**
     * 获取保险分享配置
     */
    public static String getAdShareCfg(ReqCallback<AdShareCfg> callback) {
        String serverUrl = "/api/tradeapi/config";
        ApiParams apiParams = new ApiParams("type", "insurance_share_cfg");
        // This uses the GetLatestVersion action with a "type" key, unlike the frontconfigapi
        // reads, which use GetVersion with "object_id".
        return MhhHttp.get(formatedUrl(serverUrl, "GetLatestVersion", apiParams), callback);
    }

    /**
     * 身份证认证
     */
    public static String verifyforRealname(String order_id, int goods_type,
                                           String real_name, String id_card,
                                           ReqCallback<Object> callback) {
        String serverUrl = "/gate/accountapi/order";
        ApiParams apiParams = new ApiParams("order_id", order_id);
        apiParams.add("goods_type", goods_type);
        // The id card number and real name are sent through MhhHttp as query parameters. The
        // server-side key for real_name is "name".
        apiParams.add("id_card", id_card);
        apiParams.add("name", real_name);
        return MhhHttp.get(formatedUrl(serverUrl, "getIdentityInformation", apiParams), callback);
    }

    /**
     * 获取全局商品类型配置
     */
    public static String getCommonGoodsCfg(ReqCallback<Map<String, Object>> callback) {
        String serverUrl = "/gate/frontconfigapi";
        ApiParams apiParams = new ApiParams("object_id", "global_front_goods_type_cfg");
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 批量删除收藏商品
     */
    public static String deleteFavgoodsList(Activity activity, String goods_type, String book_ids, ReqCallback<Void> reqCallback) {
        // The action is already part of this path, so formatedUrl gets null in place of an action
        // name.
        String serverUrl = "/gate/consigntradeapi/goods/deleteBatchFavorites";
        ApiParams apiParams = new ApiParams("goods_type", goods_type);
        // All ids go in one book_id value as a single string, so the caller must join them into
        // whatever format the server splits on.
        apiParams.add("book_id", book_ids);
        return AuthMhhHttp.get(activity,formatedUrl(serverUrl, null, apiParams), reqCallback);
    }

    /**
     * 删除所有失效的收藏商品
     */
    public static String deleteAllInvalidFavGoods(Activity activity, ReqCallback<Void> reqCallback) {
        // Both the action and the params are null. The whole request is just the path.
        String serverUrl = "/gate/consigntradeapi/goods/deleteFailureFavorite";
        return AuthMhhHttp.get(activity,formatedUrl(serverUrl, null, null), reqCallback);
    }

    /**
     * 交易前检测该账号是否处于封禁状态
     */
    public static String isSuspendedAccount(Activity activity, String gameId, String sdid, String goodsId, String orderId, String transType, ReqCallback<MessageBean> reqCallback) {
        String serverUrl = "/gate/accountapi/goods";
        ApiParams apiParams = new ApiParams("game_id", gameId);
        apiParams.add("sdid", sdid);
        // The caller's goodsId is sent under the key book_id, and transType under the key type.
        apiParams.add("book_id", goodsId);
        apiParams.add("order_id", orderId);
        apiParams.add("type", transType);
        return AuthMhhHttp.get(activity,formatedUrl(serverUrl, "isSuspendedAccount", apiParams), reqCallback);
    }

    /**
     * 上架弹窗提示
     */
    public static String getVersionTip(Activity activity, ReqCallback<Map<String, Object>> callback) {
        String serverUrl = "/gate/frontconfigapi";
        String objectId = "hint_onshelf_cfg";
        ApiParams apiParams = new ApiParams("object_id", objectId);
        // The activity argument is unused. This is an unauthenticated config read through MhhHttp.
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 检查FF14账号
     */
    public static String checkFF14Account(Activity activity, String gameid, String sdid, ReqCallback<MessageBean> reqCallback) {
        String serverUrl = "/gate/accountapi/goods";
        ApiParams apiParams = new ApiParams("game_id", gameid);
        apiParams.add("sdid", sdid);
        return AuthMhhHttp.get(activity,formatedUrl(serverUrl, "CheckFF14Account", apiParams), reqCallback);
    }

    /**
     * 人机验证
     */
    public static String getLoginCaptcha(Activity activity, ReqCallback<String> reqCallback) {
        // This is an absolute URL, not a gateway path, and it is posted as-is without formatedUrl.
        // The params are serialized with toString as the request body.
        String serverUrl = "https://app-gateway.example/v1/account/getLoginCaptcha";
        ApiParams apiParams = new ApiParams("deviceid", "DEVICE_ID_PLACEHOLDER");
        apiParams.add("appid", "APP_ID_PLACEHOLDER");
        // This is the only POST in this class. Every other call is a GET with its params in the
        // URL.
        return MhhHttp.post(serverUrl,apiParams.toString(), reqCallback);
    }
    /**
     * 生成理赔申请
     */
    public static String getInsurancePreOrder(Activity activity, String book_id, ReqCallback<InsOrderBean> callback) {
        String serverUrl = "/gate/insurance/preOrder";
        ApiParams apiParams = new ApiParams("book_id", book_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl, "generatePreOrderApply", apiParams), callback);
    }

    /**
     * 获取理赔申请链接
     */
    public static String getInsuranceApplyUrl(Activity activity, String order_id, String account_insurance_order, String book_id, ReqCallback<InsOrderBean> callback) {
        String serverUrl = "/gate/insurance/getApplyUrl";
        ApiParams apiParams = new ApiParams("book_id", book_id);
        // The server key is "account_insurance", although the argument is named
        // account_insurance_order.
        apiParams.add("account_insurance", account_insurance_order);
        apiParams.add("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl, "getInsuranceUrlApply", apiParams), callback);
    }

    /**
     * 用户主动取消理赔申请
     */
    public static String getInsuranceCancel(Activity activity, String order_id, int cancel_flag, ReqCallback<InsOrderBean> callback) {
        // The action name is repeated after the path segment, so the request names both
        // cancelApply and cancelInsuranceApply.
        String serverUrl = "/gate/insurance/cancelApply";
        ApiParams apiParams = new ApiParams("order_id", order_id);
        // cancel_flag is passed through unchanged from the caller.
        apiParams.add("cancel_flag", cancel_flag);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl, "cancelInsuranceApply", apiParams), callback);
    }
    /**
     * 获取行业保文案描述
     */
    public static String getTextInfoConfig(ReqCallback<InsInfoCfgBean> callback) {
        String serverUrl = "/gate/frontconfigapi";
        ApiParams apiParams = new ApiParams("object_id", "indemnity_fee_desc");
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }


    /**
     * 扫码登录
     */
    public static String qrlogging_z(Activity activity, String u, String c, String s, ReqCallback<ScanBean> reqCallback) {
        String serverUrl ="/gate/l";
        // The single-letter keys are the ones the "z" action reads. u is the uuid, c the channel,
        // and s the context returned when scanning finishes.
        ApiParams apiParams = new ApiParams("u", u);//uuid
        apiParams.add("c", c);//渠道
        apiParams.add("s", s);// 扫码结束返回的上下文信息
        // The activity parameter is not used. This goes through MhhHttp, not AuthMhhHttp.
        return  MhhHttp.get(formatedUrl(serverUrl, "z", apiParams), reqCallback);
    }
    /**
     * 扫码登录
     */
    public static String qrlogging_d(Activity activity, String uuid, String cxt, ReqCallback<NoDataBean> reqCallback) {
        String serverUrl ="/gate/l";
        // The "d" action takes the same values as "z" under longer keys, uuid and cxt. Keep the
        // keys matched to the action.
        ApiParams apiParams = new ApiParams("uuid", uuid);//uuid
        apiParams.add("cxt", cxt);// 扫码结束返回的上下文信息
        return  MhhHttp.get(formatedUrl(serverUrl, "d", apiParams), reqCallback);
    }
    /**
     * 获取搜索关键词列表
     */
    public static String getKeywordsList(String keywords, ReqCallback<SearchWords> reqCallback) {
        String serverUrl ="/gate/tradeapi/goods";
        ApiParams apiParams = new ApiParams("keywords", keywords);
        return  MhhHttp.get(formatedUrl(serverUrl, "getKeywordsList", apiParams),reqCallback);
    }

    /**
     * 查询用户实名状态
     */
    public static String getStatus(Activity activity, ReqCallback<AuthIDBean> reqCallback) {
        String serverUrl ="/api/realName/getStatus";
        // Uses an empty action name with null params. The deleteFavorites calls pass null as the
        // action instead, so the two forms are not interchangeable without checking formatedUrl.
        return  AuthMhhHttp.get(activity,formatedUrl(serverUrl, "", null),reqCallback);
    }
    /**
     * 主动注销账户
     */
    public static String destroyAcc(Activity activity,  Map<String,Object> params, ReqCallback<String> reqCallback) {
        String serverUrl ="/api/realName/destroy";
        // The caller supplies the query as a map, which goes through formateMapUrl rather than
        // ApiParams. The keys that are sent are decided entirely by the caller.
        return  AuthMhhHttp.get(activity,formateMapUrl(serverUrl, params),reqCallback);
    }
    /**
     * 查询g币余额
     */
    public static String getGbaobalance(Activity activity, ReqCallback<AccBalance> reqCallback) {
        String serverUrl ="/gate/usercenter/gbaobalance";
        // No action and no params. Only the auth layer and the activity distinguish this request.
        return  AuthMhhHttp.get(activity,formatedUrl(serverUrl, "", null),reqCallback);
    }

    /**
     * 获取注销账户详情
     */
    public static String getRealNameDetail(Activity activity, ReqCallback<AccIDBean> reqCallback) {
        String serverUrl ="/api/realName/getRealNameDetail";
        return  AuthMhhHttp.get(activity,formatedUrl(serverUrl, "", null),reqCallback);
    }

}
