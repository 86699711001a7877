package com.quararex.mhh.service;

import android.app.Activity;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.BuyerAccountInfo;
import com.quararex.mhh.model.DaiLianAccountPwd;
import com.quararex.mhh.model.DepAccountPwd;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.DianQuanBalance;
import com.quararex.mhh.model.GetAdInfo;
import com.quararex.mhh.model.GoodsListResponseDianQuan;
import com.quararex.mhh.model.GoodsListResponseShouChong;
import com.quararex.mhh.model.GoodsListResponseXuChong;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.GoodsReshelfResponse;
import com.quararex.mhh.model.InvoiceMailAddress;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.model.MyCommonGoodsListResponse;
import com.quararex.mhh.model.MyDaiLianListResponse;
import com.quararex.mhh.model.MyJiShouListResponse;
import com.quararex.mhh.model.MyJinBiListResponse;
import com.quararex.mhh.model.MyZhuangBeiListResponse;
import com.quararex.mhh.model.PaymentStatus;
import com.quararex.mhh.model.ShouChongAccounts;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.SmsInfo;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeListResponseCommonGoods;
import com.quararex.mhh.model.TradeListResponseDailLian;
import com.quararex.mhh.model.TradeListResponseDianQuan;
import com.quararex.mhh.model.TradeListResponseJinBi;
import com.quararex.mhh.model.TradeListResponsePeiwan;
import com.quararex.mhh.model.TradeListResponseShouChong;
import com.quararex.mhh.model.TradeListResponseXuChong;
import com.quararex.mhh.model.TradeListResponseZhuangBei;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.model.XuChongDetailInfo;

/**
 * Static entry points for the trade service calls. Each method builds an ApiParams set, makes the
 * URL with formatedUrl(path, method, params) and hands it to MhhHttp (no activity) or AuthMhhHttp
 * (takes the calling Activity). Most return the String that the get call returns.
 */
public class ServiceApi {


    /**
     * The request always carries state, goods_type and page. game_id is added only when it is
     * non-zero, so 0 asks without a game filter.
     */
    public static String getMyZhunagBeiList(Activity activity, long gameId, int goodsType, int states, int page, final MhhReqCallback<MyZhuangBeiListResponse> cb) {
        ApiParams params=
                new ApiParams("state", states);
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_type", goodsType).add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/api/tradeapi/goods", "GetMyGoodsList", params), cb);
    }


    /**
     * This sends the same query as getMyJiShouList, the same path, method and keys. Only the
     * response type it is parsed into differs.
     */
    public static String getMyCommonGoodsList(Activity activity, long gameId, int goodsType, int states, int page, final MhhReqCallback<MyCommonGoodsListResponse> cb) {
        ApiParams params=
                new ApiParams("state", states);
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_type", goodsType).add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/api/consigntradeapi/goods", "GetMyGoodsList", params), cb);
    }

    public static String getMyJiShouList(Activity activity, long gameId, int goodsType, int states, int page, final MhhReqCallback<MyJiShouListResponse> cb) {
        ApiParams params=
                new ApiParams("state", states);
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_type", goodsType).add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/api/consigntradeapi/goods", "GetMyGoodsList", params), cb);
    }

    /**
     * Same as getMyZhunagBeiList, but trade_mode is also sent when it is non-zero.
     */
    public static String getMyJinbiList(Activity activity, long gameId, int goodsType, int states, int page, int tradeMode, final MhhReqCallback<MyJinBiListResponse> cb) {
        ApiParams params=
                new ApiParams("state", states);
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_type", goodsType).add("page", page);
        if(tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        return AuthMhhHttp.get(activity,
                formatedUrl("/api/tradeapi/goods", "GetMyGoodsList", params), cb);
    }

    /**
     * 获取我的代练商品列表
     */
    public static String getMyDaiLianList(Activity activity, long gameId, int states, int page, final MhhReqCallback<MyDaiLianListResponse> cb) {
        ApiParams params=
                new ApiParams("state", states);
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_types", "7, 8").add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/gate/dltradeapi/goods", "MyGoodsList", params), cb);
    }

    /**
     * The response is not passed straight through. The wrapper first calls addBuyerGameId with the
     * game_id of the request, so the caller's callback receives a DianQuan that already carries
     * that id.
     */
    public static String getDianQuanDetail(final int game_id, String book_id, final MhhReqCallback<DianQuan> cb) {

        ApiParams params = new ApiParams("book_id", book_id);
        params.add("game_id", game_id).add("return_extra_info", 1);

        return MhhHttp.get(formatedUrl("/api/dianquanapi/goods",
                "GetGoodStatus", params), new MhhReqCallback<DianQuan>() {
            // Only onSuccess is overridden here, so failures are handled by MhhReqCallback's own
            // onFailure, not forwarded to cb. getShouChongList and getXuChongList do forward them.
            @Override
            protected void onSuccess(DianQuan response) {
                response.addBuyerGameId(game_id);
                cb.onResponse(response);
            }

        });
    }

    public static String getDianQuanTradeDetail(String orderId, MhhReqCallback<TradeDianQuan> cb) {
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order",
                "TradeDetail", new ApiParams("order_id", orderId)), cb);
    }

    /**
     * page is added to the caller's params, so the passed object keeps that key after the call.
     */
    public static String getDianQuanTradeList(Activity activity, ApiParams params, int page, final MhhReqCallback<TradeListResponseDianQuan> cb) {
        params.add("page", page);

        return AuthMhhHttp.get(activity,
                formatedUrl("/api/dianquanapi/order", "TradeList", params), cb);
    }

    /**
     * This calls the service with the seller's p_sdid and currency_id, and uses the signed-in
     * request.
     */
    public static String QueryDianQuanBalance(Activity activity,String p_sdid, int currencyId, final MhhReqCallback<DianQuanBalance> cb) {
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","QueryDianQuanBalance",new ApiParams("p_sdid",p_sdid).add("currency_id", currencyId)),cb);
    }



    public static String DianQuanOnShelf(Activity activity,ApiParams params, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsOnShelf",params),cb);
    }
    public static String DianQuanModify(Activity activity,ApiParams params, final MhhReqCallback<Object> cb) {
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsModify",params),cb);
    }
    public static String DianQuanReShelf(Activity activity,ApiParams params, final MhhReqCallback<GoodsReshelfResponse> cb) {
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsReShelf",params),cb);
    }

    /**
     * This is the only call here that uses formatedUrl with no params.
     */
    public static String QueryLastBuyAccount(Activity activity, MhhReqCallback<BuyerAccountInfo> cb) {
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/order","QueryLastBuyAccount"),cb);
    }

    /**
     * The amount is sent as the String it was given, with no number check. The same request goes
     * to the consigntradeapi path in SellerModifyPriceJiShou.
     */
    public static String SellerModifyPrice(Activity activity,String price,String order_id, ReqCallback<SmsInfo> cb){
        ApiParams params=new ApiParams("amount",price).add("order_id",order_id);
        return AuthMhhHttp.get(activity,formatedUrl("/api/accountapi/trade","SellerModifyPrice",params),cb);
    }
    public static String SellerModifyPriceJiShou(Activity activity,String price,String order_id, ReqCallback<SmsInfo> cb){
        ApiParams params=new ApiParams("amount",price).add("order_id",order_id);
        return AuthMhhHttp.get(activity,formatedUrl("/api/consigntradeapi/order","SellerModifyPrice",params),cb);
    }

    public static String getDianQuanTrack(String orderId, MhhReqCallback<TrackResponse> cb) {
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order", "QueryTrackLog",
                new ApiParams("order_id", orderId)), cb);
    }

    public static String closeDianQuanTrade(String orderId, ReqCallback<Object> cb) {
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order", "CloseOrder",
                new ApiParams("order_id", orderId)), cb);
    }

    /**
     * The value returned by AuthMhhHttp.get is dropped. This void method gives no handle back to
     * the caller.
     */
    public static void deleteDianQuanOrder(Activity activity, String orderId, ReqCallback<Object> cb) {
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "DeleteOrder",
                new ApiParams("order_id", orderId)), cb);
    }

    public static void queryDianQuanPaymentStatus(Activity activity, String orderId, ReqCallback<PaymentStatus> cb) {
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "QueryPaymentStatus",
                new ApiParams("order_id", orderId)), cb);
    }

    /**
     * mid_account is always "alipay". The call returns nothing, so the outcome only reaches the
     * caller through cb.
     */
    public static void buyDianQuan(Activity activity, int gameId, String bookId, String buyerId, String buyerAccount,
                                   int quantity, ReqCallback<TradeDianQuan> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("book_id", bookId);
        params.add("b_sdid", buyerId);
        params.add("b_account", buyerAccount);
        params.add("mid_account", "alipay");
        params.add("quantity", quantity);
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "BuyGoods", params), cb);
    }

    /**
     * gameServerId is accepted but never added to params. Only area_id and currency_id go with the
     * price and quantity.
     */
    public static void wantBuyDianQuan(Activity activity, int gameId, String price, String buyerId, String buyerAccount,
                                   int quantity, int currencyId, int areaId, int gameServerId, ReqCallback<TradeDianQuan> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("price", price);
        params.add("b_sdid", buyerId);
        params.add("b_account", buyerAccount);
        params.add("mid_account", "alipay");
        params.add("quantity", quantity);
        params.add("currency_id", currencyId);
        params.add("area_id", areaId);
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "WantBuyGoods", params), cb);
    }

    public static void payAgainDianQuan(Activity activity, String orderId, ReqCallback<TradeDianQuan> cb) {
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "PayAgain",
                new ApiParams("order_id", orderId)), cb);
    }


    public static String checkDianQuanBuy(String orderId, ReqCallback<SimpleTradeModel> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order", "SimpleTradeDetail", params), cb);
    }

    public static String getDianQuanFavList(Activity activity, ApiParams params, int page, ReqCallback<GoodsListResponseDianQuan> cb) {
        params.add("page", page);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods",
                "QueryFavorite", params), cb);
    }

    public static String addDianQuanFav(Activity activity, int gameId, String bookId, ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods", "AddFavorite", params), cb);
    }

    /**
     * 是否被收藏
     */
    public static String isDianQuanFav(Activity activity, int gameId, String bookId, ReqCallback<IsFavoriteResponse> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods", "IsFavorite", params), cb);
    }

    public static String delDianQuanFav(Activity activity, int gameId, String bookId, MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods", "DeleteFavorite", params), cb);
    }

    public static String getAdInfo(int gameId, ReqCallback<GetAdInfo> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetAdInfo", params), cb);
    }

    /**************************** 发票邮寄*************************************/
    public static String ApplyInvoice(final int type,final String order_id, InvoiceMailAddress addr, int invoice_type_id,
                                      String invoice_title, int invoice_title_type, MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id",order_id);
        params.add("type",1);
        params.add("goods_type",type);
        params.add("address",addr.address);
        params.add("addressee",addr.addressee);
        params.add("addressee_phone",addr.addressee_phone);
        params.add("province_name",addr.province_name);
        params.add("town_street_name",addr.town_street_name);
        params.add("invoice_type", invoice_type_id);
        params.add("invoice_title", invoice_title);
        params.add("invoice_title_type", invoice_title_type);
        params.add("express_type",1);
        return MhhHttp.get(formatedUrl("/api/accountapi/trade",
                "ApplyInvoice", params), cb);
    }


    /**
     * Same fields as ApplyInvoice, sent to the consigntradeapi order path. It goes through
     * MhhHttp, with no Activity.
     */
    public static String ApplyJishouInvoice(final int type,final String order_id, InvoiceMailAddress addr, int invoice_type_id,
                                      String invoice_title, int invoice_title_type, MhhReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("order_id",order_id);
        params.add("type",1);
        params.add("goods_type",type);
        params.add("address",addr.address);
        params.add("addressee",addr.addressee);
        params.add("addressee_phone",addr.addressee_phone);
        params.add("province_name",addr.province_name);
        params.add("town_street_name",addr.town_street_name);
        params.add("invoice_type", invoice_type_id);
        params.add("invoice_title", invoice_title);
        params.add("invoice_title_type", invoice_title_type);
        params.add("express_type",1);
        return MhhHttp.get(formatedUrl("/api/consigntradeapi/order",
                "ApplyInvoice", params), cb);
    }


    /*************************** 交易详情、订单 *******************************************/

    public static String getZhuangBeiTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeZhuangBei> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order",
                "TradeDetail", new ApiParams("order_id", order_id)), callback);
    }


    public static String getCommonGoodsTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeCommonGoods> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/gate/commonapi/order",
                "TradeDetail", new ApiParams("order_id", order_id)), callback);
    }



    public static String getJiShouTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeAccount> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/order",
                "TradeDetail", new ApiParams("order_id", order_id)), callback);
    }


    /**
     * This uses the queryOrderStatus method, not TradeDetail, unlike the other detail calls.
     */
    public static String getPeiWanTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradePeiWan> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/gate/playtradeapi/order",
                "queryOrderStatus", new ApiParams("order_id", order_id)), callback);
    }

    public static String getShouChongTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeDep> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/gate/depapi/order",
                "TradeDetail", new ApiParams("order_id", order_id)), callback);
    }


    public static String getDaiLianTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeDailian> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order",
                "TradeDetail", new ApiParams("order_id", order_id)), callback);
    }


    /**
     * The SMS code is sent as sms_verify_code, together with the sms_context_id from the earlier
     * SMS step.
     */
    public static String getAccountPwd(Activity activity, String order_id, String validContext, String smsContextId, MhhReqCallback<DepAccountPwd> cb) {
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("sms_verify_code", validContext).add("sms_context_id", smsContextId);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/depapi/order", "fetchaccountpwd", params), cb);
    }



    /**
     * The code is sent under the key validContext itself, with no SMS context id.
     */
    public static String getAccountPwdDaiLian(Activity activity, String order_id, String validContext, MhhReqCallback<DaiLianAccountPwd> cb) {
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("validContext", validContext);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "fetchaccountinfo", params), cb);
    }

    public static String getXuChongTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeCondep> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/gate/condepapi/order", "TradeDetail",
                new ApiParams("order_id", order_id)), callback);
    }


    public static String deleteOrderJiShou(Activity activity, String orderId, ReqCallback<Object> cb){
        return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/order", "DeleteOrder",
                new ApiParams("order_id", orderId)), cb);
    }

    /**
     * The key is plural, order_ids, but a single id string is passed as it is. is_buyer_flag is
     * always 1.
     */
    public static String deleteOrderXuChong(Activity activity, String orderId, ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_ids", orderId);
        params.add("is_buyer_flag", 1);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/condepapi/order", "DeleteOrder",
                params), cb);
    }

    public static String deleteOrderShouChong(Activity activity, String orderId, ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_ids", orderId);
        params.add("is_buyer_flag", 1);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/depapi/order", "DeleteOrder",
                params), cb);
    }

    /**
     * Dailian and PeiWan use the singular key order_id, while condep and dep use order_ids.
     */
    public static String deleteOrderDailian(Activity activity, String orderId, ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("is_buyer_flag", 1);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "DeleteOrder",
                params), cb);
    }

    public static String deleteOrderPeiWan(Activity activity, String orderId, ReqCallback<Object> cb) {
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("is_buyer_flag", 1);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/playtradeapi/order", "DeleteOrder",
                params), cb);
    }


    public static String getJinBiTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeJinBi> callback) {
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order",
                "TradeDetail", new ApiParams("order_id", order_id)), callback);
    }


    /**
     * goods_type is always 1 here and is added after page. It goes onto the caller's params
     * object.
     */
    public static String getZhuangBeiTradeList(Activity activity, ApiParams params, int page, final ReqCallback<TradeListResponseZhuangBei> callback) {
        params.add("page", page);
        params.add("goods_type", 1);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "TradeList", params), callback);
    }

    /**
     * goods_type is passed as a String here, unlike the fixed ints in the other TradeList calls.
     */
    public static String getCommonGoodsTradeList(Activity activity, ApiParams params, String goods_type, int page, final ReqCallback<TradeListResponseCommonGoods> callback) {
        params.add("page", page);
        params.add("goods_type", goods_type);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/commonapi/order", "TradeList", params), callback);
    }


    /**
     * goods_type is always 5. trade_mode is sent only when non-zero, so 0 means the key is left
     * out altogether.
     */
    public static String getJinBiTradeList(Activity activity, ApiParams params, int page, int trade_mode, ReqCallback<TradeListResponseJinBi> callback) {
        params.add("page", page);
        params.add("goods_type",5);
        if(trade_mode != 0)
            params.add("trade_mode", trade_mode);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "TradeList", params), callback);
    }

    /**
     * This uses the plural key goods_types with 3 and sorts by create_time. The caller's params is
     * changed in place.
     */
    public static String getShouChongTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponseShouChong> callback) {
        params.add("page", page);
        params.add("goods_types", 3);
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/depapi/order", "TradeList", params), callback);
    }

    /**
     * Same layout as getShouChongTradeList, but with goods_types 4 and the condepapi path.
     */
    public static String getXuChongTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponseXuChong> callback) {
        params.add("page", page);
        params.add("goods_types", 4);
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/condepapi/order", "TradeList", params), callback);
    }

    /**
     * goods_types is the single string "7, 8", comma plus space, not two separate values. req_from
     * is always 0.
     */
    public static String getDaiLianTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponseDailLian> callback) {
        params.add("page", page);
        params.add("req_from",0);
        params.add("goods_types", "7, 8");
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "TradeList", params), callback);
    }

    /**
     * goods_types is sent as the string "15". This calls getMyOrderList, not TradeList.
     */
    public static String getPeiWanTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponsePeiwan> callback) {
        params.add("page", page);
        params.add("req_from",0);
        params.add("goods_types", "15");
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/playtradeapi/order", "getMyOrderList", params), callback);
    }

    /**
     * The caller's params object is changed in place. goods_types, states and page are added to
     * it, so reusing the same ApiParams for a second page call adds these keys again.
     */
    public static String getShouChongList(ApiParams params, int page, final ReqCallback<GoodsListResponseShouChong> cb) {
        params.add("goods_types", "3");
        params.add("states", -1001);
        return MhhHttp.get(formatedUrl("/gate/depapi/goods",
                "SearchGoodsList", params.add("page", page)), new MhhReqCallback<GoodsListResponseShouChong>() {
            @Override
            protected void onSuccess(GoodsListResponseShouChong response) {
                // This loop has an empty body. It still reads response.list, so a null list throws
                // here before cb.onResponse is reached.
                for (ShouChongAccounts one : response.list) {
                }
                cb.onResponse(response);
            }

            // Failures are passed to the caller's callback unchanged.
            @Override
            public void onFailure(ServiceException exception) {
                cb.onFailure(exception);
            }

        });
    }

    /**
     * This uses the same /gate/depapi/goods path and SearchGoodsList method as getShouChongList.
     * Only goods_types differs, "4" here against "3" there. states is fixed at -1001 in both.
     */
    public static String getXuChongList(ApiParams params, int page, final ReqCallback<GoodsListResponseXuChong> cb) {
        params.add("goods_types", "4");
        params.add("states", -1001);
        return MhhHttp.get(formatedUrl("/gate/depapi/goods",
                "SearchGoodsList", params.add("page", page)), new MhhReqCallback<GoodsListResponseXuChong>() {
            @Override
            protected void onSuccess(GoodsListResponseXuChong response) {
                // This loop has an empty body as well. A null response.list throws before the
                // callback runs.
                for (XuChongDetailInfo one : response.list) {
                }
                cb.onResponse(response);
            }

            @Override
            public void onFailure(ServiceException exception) {
                cb.onFailure(exception);
            }

        });
    }



}
