package com.quararex.mhh.service;

import android.app.Activity;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.model.BottomTagResponse;
import com.quararex.mhh.model.BuyerReportResponse;
import com.quararex.mhh.model.CachePolicyConfigResponse;
import com.quararex.mhh.model.GameListResponse;
import com.quararex.mhh.model.GoodsListResponseDailian;
import com.quararex.mhh.model.GoodsListResponseJinBi;
import com.quararex.mhh.model.GoodsListResponseZhuangBei;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.QueryGameOperatorResponse;
import com.quararex.mhh.model.RecentBuyerAccountListInfo;
import com.quararex.mhh.model.RefundTrackInfo;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.StartupWebPageResponse;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TrackShouChongResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;
import java.util.List;

public class ServiceApi {

    /** 集售商品自动上架 */
    public static String goodsAutoOnShelf(Activity activity, long gameId, int goodsType, int gameAppOs, int gameOperatorId,
                                          int areaId, int groupId, String sdid, String pValues, String pTips,
                                          String secretValues, String bookId, MhhReqCallback<GoodsOnShelfResponse> callback) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("onshelf_type", 1);
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        try {
            // 私密字段加密后上传
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                params.add("secret_values", DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/consigntradeapi/goods", "GoodsOnShelfAuto", params), callback);
    }

    /** 集售商品自动修改上架 */
    public static String goodsAutoEditOnShelf(Activity activity, long gameId, int goodsType, int gameAppOs, int gameOperatorId,
                                              int areaId, int groupId, String sdid, String pValues, String pTips,
                                              String secretValues, String bookId, MhhReqCallback<GoodsOnShelfResponse> callback) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("onshelf_type", 1);
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        try {
            // 私密字段加密后上传
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                params.add("secret_values", DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/consigntradeapi/goods", "goodsmodifyAuto", params), callback);
    }

    public static void payCheck(Activity activity, String buyerUid, String bookId, int goodType, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("b_uid", buyerUid);
        params.add("book_id", bookId);
        params.add("good_type", goodType);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/consigntradeapi/order", "BuyGoods", params), callback);
    }

    /** 根据book_id查询帐号是否在收藏列表中 */
    public static String isAccountFav(Activity activity, String bookId, ReqCallback<IsFavoriteResponse> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/accountapi/goods", "QueryIsFavorite", params), callback);
    }

    /**
     * 根据book_id查询装备金币是否在收藏列表中
     */
    public static String isZBJBFav(Activity activity, int gameId, String bookId, ReqCallback<IsFavoriteResponse> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/goods", "IsFavorite", params), callback);
    }

    /**
     * 根据book_id查询寄售商品是否在收藏列表中
     */
    public static String isJiShouFav(Activity activity, int gameId, String bookId, ReqCallback<IsFavoriteResponse> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/consigntradeapi/goods", "IsFavorite", params), callback);
    }

    /**
     * 根据book_id查询代练商品是否已收藏
     */
    public static String isDLFav(Activity activity, int gameId, String bookId, ReqCallback<IsFavoriteResponse> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/dltradeapi/goods", "IsFavorite", params),
                callback);
    }

    /** 查询用户黑名单 */
    public static String queryUserBlackList(Activity activity, ReqCallback<BlackResponse> callback) {
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/accountapi/config", "QueryUserBlackList", new ApiParams()),
                callback);
    }

    /** 管理用户黑名单 */
    public static String managerUserBlackList(Activity activity, String blackBuyerUid, String blackMid, int type,
                                              ReqCallback<Object> callback) {
        ApiParams params = new ApiParams();
        if (!StringUtil.isEmpty(blackBuyerUid)) {
            params.add("black_b_uid", blackBuyerUid);
        }
        if (!StringUtil.isEmpty(blackMid)) {
            params.add("black_mid", blackMid);
        }
        params.add("type", type);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/accountapi/config", "ManageUserBlackList", params), callback);
    }

    /** 购买装备 **/
    public static void buyZhuangBei(
            Activity activity, int gameId, String bookId,
            String characterId, String characterName,
            String contactPhone, String contactQq, String contactTime,
            ReqCallback<TradeZhuangBei> callback) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("book_id", bookId);
        params.add("simple_pay", 0);
        params.add("pay_channel", 1);
        params.add("b_character_id", characterId);
        params.add("b_character_name", characterName);
        params.add("b_contact_phone", contactPhone);
        params.add("b_contact_qq", contactQq);
        params.add("b_contact_time", contactTime);
        params.add("goods_type", 1);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/accounttradeapi/order", "BuyGoods", params), callback);
    }

    /** 重新支付 **/
    public static void payAgainZhuangBei(
            Activity activity, String orderId,
            ReqCallback<TradeZhuangBei> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("goods_type", 1);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/accounttradeapi/order", "PayAgain", params),
                callback);
    }

    /**
     * 购买通用商品
     */
    public static void buyCommonGoods(
            Activity activity, int gameId, String bookId, int goodsType,
            String orderTips, String orderValues,
            ReqCallback<TradeCommonGoods> callback) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("book_id", bookId);
        params.add("simple_pay", 0);
        params.add("pay_channel", 1);
        params.add("goods_type", goodsType);
        params.add("order_values", orderValues);
        params.add("order_tips", orderTips);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/commonapi/goods".concat("/buyGoods"), null, params), callback);
    }

    /**
     * 重新支付通用商品
     */
    public static void payAgainCommonGoods(
            Activity activity, String orderId,
            ReqCallback<TradeCommonGoods> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("goods_type", 1);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/commonapi/order".concat("/payAgain"), null, params), callback);
    }

    /**
     * 购买金币
     */
    public static void buyJinBi(
            Activity activity, int gameId, String bookId,
            String characterId, String characterName,
            String contactPhone, String contactQq, String contactTime,
            int tradeMode, String characterLevel,
            ReqCallback<TradeJinBi> callback) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("book_id", bookId);
        params.add("simple_pay", 0);
        params.add("pay_channel", 1);
        params.add("b_character_id", characterId);
        params.add("b_character_name", characterName);
        params.add("b_contact_phone", contactPhone);
        params.add("b_contact_qq", contactQq);
        params.add("b_contact_time", contactTime);
        params.add("goods_type", 5);
        params.add("b_character_level", characterLevel);
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/accounttradeapi/order", "BuyGoods", params), callback);
    }

    /**
     * 重新支付金币
     */
    public static void payAgainJinBi(
            Activity activity, String orderId,
            ReqCallback<TradeJinBi> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("goods_type", 5);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/accounttradeapi/order", "PayAgain", params),
                callback);
    }

    /**
     * 购买集售商品
     */
    public static void buyJiShou(
            Activity activity, int gameId, String bookId,
            String contactPhone, String contactQq, String contactTime,
            ReqCallback<TradeAccount> callback) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("book_id", bookId);
        params.add("simple_pay", 0);
        params.add("pay_channel", 1);
        params.add("b_contact_phone", contactPhone);
        params.add("b_contact_qq", contactQq);
        params.add("b_contact_time", contactTime);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/consigntradeapi/order", "BuyGoods", params), callback);
    }

    /**
     * 重新支付集售商品
     */
    public static void payAgainJiShou(
            Activity activity, String orderId,
            ReqCallback<TradeAccount> callback) {
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/consigntradeapi/order", "PayAgain",
                        new ApiParams("order_id", orderId)),
                callback);
    }

    /**
     * 删除订单
     *
     * @param activity 上下文
     * @param orderId  订单ID
     * @param callback 回调
     * @return 网络请求ID
     */
    public static String deleteOrderZBJB(Activity activity, String orderId, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("order_id", orderId
        );
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/order", "DeleteOrder", params), callback);
    }

    /**
     * 取消买家申请退款
     *
     * @param callback 回调
     * @return 网络请求ID
     */
    public static String cancelBuyerApplyRefundZhuangBei(String orderId, String remark, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("remark", remark);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/order", "BuyerCancelApplyRefund", params), callback);
    }

    /**
     * API：订单/延期收货
     *
     * @param activity 上下文
     * @param orderId  订单ID
     * @param callback 回调
     * @return 网络请求ID
     */
    public static String confirmDelayDelivery(Activity activity, String orderId, ReqCallback<Object> callback) {
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/order", "DelayConfirmBuyTime",
                        new ApiParams("order_id", orderId)),
                callback);
    }

    /** 查询最近交易的买家帐号 */
    public static String getRecentBuyerAccounts(Activity activity, ReqCallback<RecentBuyerAccountListInfo> callback) {
        ApiParams params = new ApiParams();
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/dianquanapi/order", "QueryTradeSndaAccount", params),
                callback);
    }

    /** 查询通用商品订单操作日志 */
    public static String getCommonGoodsTrack(String orderId, MhhReqCallback<TrackResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/commonapi/order", "QueryTrackLog", params), callback);
    }

    /** 查询装备订单操作日志 */
    public static String getZhuangbeiTrack(String orderId, MhhReqCallback<TrackResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/order", "QueryTrackLog", params), callback);
    }

    /** 查询金币交易日志 */
    public static String getJinbiTrack(String orderId, MhhReqCallback<TrackResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/order", "QueryTrackLog", params), callback);
    }

    /** 查询集售订单操作日志 */
    public static String getJishouTrack(String orderId, MhhReqCallback<TrackResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/consigntradeapi/order", "QueryTrackLog", params), callback);
    }

    /** 查询首充订单操作日志 */
    public static String getShouChongTrack(String orderId, MhhReqCallback<TrackShouChongResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/depapi/order", "QueryTrackLog", params), callback);
    }

    /** 查询续充订单操作日志 */
    public static String getXuChongTrack(String orderId, MhhReqCallback<TrackShouChongResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/condepapi/order", "QueryTrackLog", params), callback);
    }

    /** 查询退款操作日志 */
    public static String getRefundTrackList(String orderId, int goodsType, ReqCallback<RefundTrackInfo> callback) {
        ApiParams params = new ApiParams("order_id", orderId);

        // 商品类型查询所属模块进行分发
        String baseURL = null;
        switch (goodsType) {
            case 1:
                baseURL = "/api/tradeapi/order";
                break;
            case 10:
                baseURL = "/api/accountapi/trade";
                break;
            default:
                break;
        }
        if (baseURL == null) {
            return null;
        }
        return MhhHttp.get(ServiceApi.formatedUrl(baseURL, "QueryRefundTrackToShow", params), callback);
    }

    /** 装备收藏列表 */
    public static String getFavListZhuangBei(Activity activity, ApiParams params, int page, ReqCallback<GoodsListResponseZhuangBei> callback) {
        params.add("page", page);
        params.add("goods_type", 1);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/goods", "QueryFavorite", params), callback);
    }

    /** 代练收藏列表 */
    public static String getFavListDaiLian(Activity activity, ApiParams params, int page, ReqCallback<GoodsListResponseDailian> callback) {
        params.add("page", page);
        params.add("goods_types", "7, 8");
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/dltradeapi/goods", "QueryFavorite", params), callback);
    }

    /**
     * 金币收藏列表
     *
     * @param tradeMode 交易方式，为0时不传
     */
    public static String getFavListJinBi(Activity activity, ApiParams params, int page, int tradeMode,
                                         ReqCallback<GoodsListResponseJinBi> callback) {
        params.add("page", page);
        params.add("goods_type", 5);
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/goods", "QueryFavorite", params), callback);
    }

    /** 查询游戏列表 */
    public static String getGameResponseList(MhhReqCallback<GameListResponse> callback) {
        ApiParams params = new ApiParams();
        params.add("size", 1000);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "SearchGameList", params), callback);
    }

    /** 查询支持交易方式的游戏列表 */
    public static String getGameResponseListByType(String type, MhhReqCallback<GameListResponse> callback) {
        ApiParams params = new ApiParams();
        params.add("support_type", type);
        params.add("size", 1000);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "SearchGameList", params), callback);
    }

    /** 查询推荐游戏列表 */
    public static String getRecommendGameResponseList(MhhReqCallback<GameListResponse> callback) {
        ApiParams params = new ApiParams();
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "QueryRecommendGames", params), callback);
    }

    /** 查询热门游戏列表 */
    public static String getHotGameResponseList(MhhReqCallback<GameListResponse> callback) {
        ApiParams params = new ApiParams();
        params.add("search_type", 1);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "SearchGameList", params), callback);
    }

    /**
     * 获取运营商信息
     *
     * @param gameId      游戏ID
     * @param gameAppOs   端ID
     * @param callback    回调
     */
    public static String getChannelList(long gameId, int gameAppOs, MhhReqCallback<QueryGameOperatorResponse> callback) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("game_app_os", gameAppOs);
        params.add("src_code", "10");
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "QueryGameOperatorInfo", params), callback);
    }

    /**
     * 装备金币商品下架
     *
     * @param bookId   商品ID
     * @param callback 回调
     */
    public static void ZbJbOffShelf(String bookId, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/goods", "GoodsOffShelf", params), callback);

    }

    /**
     * 装备金币商品下架（带下架原因）
     *
     * @param bookId   商品ID
     * @param reason   下架原因
     * @param callback 回调
     */
    public static void ZbJbOffShelfWithReason(String bookId, String reason, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("reason", reason);
        MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/goods", "GoodsOffShelf", params), callback);

    }

    /**
     * 代练商品下架
     *
     * @param bookId   商品ID
     * @param goodType 商品类型
     * @param callback 回调
     */
    public static void dlOffShelf(String bookId, int goodType, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("goods_type", goodType);
        String aciton = "";
        if (goodType == 7) {
            aciton = "DemandGoodsOffShelf";
        } else if (goodType == 8) {
            aciton = "ServiceGoodsOffShelf";
        }
        MhhHttp.get(ServiceApi.formatedUrl("/gate/dltradeapi/goods", aciton, params), callback);

    }

    /**
     * 集售商品下架
     *
     * @param bookId   商品ID
     * @param callback 回调
     */
    public static void JiShouOffShelf(String bookId, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        MhhHttp.get(ServiceApi.formatedUrl("/api/consigntradeapi/goods", "GoodsOffShelf", params), callback);
    }

    /**
     * 集售商品下架（带下架原因）
     *
     * @param bookId   商品ID
     * @param reason   下架原因
     * @param callback 回调
     */
    public static void JiShouOffShelfWithReason(String bookId, String reason, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("reason", reason);
        MhhHttp.get(ServiceApi.formatedUrl("/api/consigntradeapi/goods", "GoodsOffShelf", params), callback);
    }

    /** 查询退款金额提示配置 */
    public static String queryRefundInfoConfig(ReqCallback<String> callback) {
        return MhhHttp.get(ServiceApi.formatedUrl("/api/accountapi/config", "GetVersion",
                        new ApiParams("type", "refund_amount_hint")),
                callback);
    }

    /** 查询集售退款金额提示配置 */
    public static String queryRefundInfoConfigJiShou(ReqCallback<String> callback) {
        return MhhHttp.get(ServiceApi.formatedUrl("/api/consigntradeapi/order", "GetVersion",
                        new ApiParams("type", "refund_amount_hint")),
                callback);
    }

    /** 查询举报配置信息 */
    public static String getBuyerReportConfig(MhhReqCallback<BuyerReportResponse> callback) {
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "GetLatestVersion",
                        new ApiParams("type", "report_cfg")),
                callback);
    }

    /** 查询首页底部TAB配置 */
    public static String getHomeBottomTagConfig(MhhReqCallback<BottomTagResponse> callback) {
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "GetLatestVersion",
                        new ApiParams("type", "navigator_cfg_10")),
                callback);
    }

    /**
     * 装备商品——卖家同意买家退款申请
     *
     * @param orderId  订单Id
     * @param callback 回调
     */
    public static String sellerAllowRefundZhuangBei(Activity activity, String orderId, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/order", "SellerAllowRefund", params), callback);
    }

    /**
     * 装备商品——卖家拒绝买家退款申请
     *
     * @param orderId       订单Id
     * @param refuseReason  拒绝原因
     * @param remark        备注
     * @param images        图片列表
     * @param refuseType    拒绝原因类型
     * @param callback      回调
     */
    public static String sellerRefuseRefundZhuangBei(String orderId, String refuseReason, String remark, List<ItemPic> images,
                                                     int refuseType, ReqCallback<Object> callback) {

        ApiParams params = new ApiParams("order_id", orderId);
        params.add("remark", "");
        params.add("refuse_refund_reason_type", refuseType);
        params.add("remark", remark);
        params.add("refuse_refund_reason", refuseReason);
        params.add("image_list", App.getInstance().gson.toJson(images));

        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/order", "SellerRefuseRefund", params), callback);
    }

    /**
     * 查询装备金币订单详情（简版）
     *
     * @param orderId      订单ID
     * @param callback     回调
     */
    public static String checkZbJbBuy(String orderId, ReqCallback<SimpleTradeZbJbModel> callback) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/order", "SimpleTradeDetail", params), callback);
    }

    /**
     * 查询通用商品订单详情（移动端简版）
     *
     * @param orderId      订单ID
     * @param callback     回调
     */
    public static String checkCommonGoodsBuy(String orderId, ReqCallback<SimpleTradeZbJbModel> callback) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/commonapi/order", "SimpleTradeDetail", params), callback);
    }

    /**
     * API：订单/买家申请退款(装备)
     */
    public static String buyerRefundZhuangBei(Context context, String orderId,
                                              String refundReason, String remark, List<ItemPic> images,
                                              int refundReasonType, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        SystemInfo systemInfo = new SystemInfo(context);
        params.add("deviceId", systemInfo.getDeviceId());
        params.add("apply_refund_reason", refundReason);
        params.add("remark", remark);
        params.add("apply_refund_reason_type", refundReasonType);
        params.add("image_list", App.getInstance().gson.toJson(images));
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/order", "BuyerApplyRefund", params), callback);
    }

    /**
     * API：订单/买家申请退款(通用商品)
     */
    public static String buyerRefundCommonGoods(Context context, String orderId,
                                                String refundReason, String memo, List<ItemPic> images,
                                                int refundReasonType, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        SystemInfo systemInfo = new SystemInfo(context);
        params.add("deviceId", systemInfo.getDeviceId());
        params.add("apply_refund_reason", refundReason);
        params.add("memo", memo);
        params.add("apply_refund_reason_type", refundReasonType);
        params.add("image_list", App.getInstance().gson.toJson(images));
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/commonapi/order", "commonOrderRefund", params), callback);
    }

    /**
     * API：订单/确认收货(装备金币)
     */
    public static String confirmBuyZBJB(Activity activity, String orderId, ReqCallback<Object> callback) {
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/order", "ConfirmBuy",
                        new ApiParams("order_id", orderId)),
                callback);
    }

    /**
     * API：订单/确认收货（通用商品）
     */
    public static String confirmBuyCommonGoods(Activity activity, String orderId, ReqCallback<Object> callback) {
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/commonapi/order", "ConfirmBuy",
                        new ApiParams("order_id", orderId)),
                callback);
    }

    /**
     * 获取缓存清除的策略配置
     *
     * @param callback 回调
     */
    public static String getCacheClearFlagConfig(ReqCallback<CachePolicyConfigResponse> callback) {
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "GetLatestVersion",
                new ApiParams("type", "client_cache_timestamp")), callback);
    }

    /**
     * 通用商品——关闭订单
     *
     * @param orderId   订单Id
     * @param remark    取消原因
     * @param callback  回调
     */
    public static String cancelTradeCommonGoods(String orderId, String remark, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("cancel_reason", remark);
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/commonapi/order", "CloseOrder", params), callback);
    }

    /**
     * 关闭订单
     *
     * @param orderId       订单Id
     * @param remark        取消原因
     * @param callback      回调
     */
    public static String cancelTradeZBJB(String orderId, String remark, ReqCallback<Object> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("cancel_reason", remark);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/order", "CloseOrder", params), callback);
    }

    /**
     * 删除订单
     *
     * @param activity 上下文
     * @param orderId  订单ID
     * @param callback 回调
     * @return 网络请求ID
     */
    public static String deleteOrderCommonGoods(Activity activity, String orderId, ReqCallback<Object> callback) {
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/gate/commonapi/order", "DeleteOrder",
                        new ApiParams("order_id", orderId)),
                callback);
    }

    /**
     * 查询启动页面专用
     *
     * @param callback 回调
     */
    public static String getStartupWebPage(ReqCallback<StartupWebPageResponse> callback) {
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "indexWebViewJump",
                        new ApiParams()),
                callback);
    }
}
