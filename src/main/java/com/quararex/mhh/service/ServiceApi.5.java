package com.quararex.mhh.service;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.GoodsListResponseCommonGoods;
import com.quararex.mhh.model.GoodsListResponseDailian;
import com.quararex.mhh.model.GoodsListResponseJinBi;
import com.quararex.mhh.model.GoodsListResponseZhuangBei;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.RegisterProductResponse;
import com.quararex.mhh.model.ZhuangBei;
import java.util.Map;

public class ServiceApi {

    public static String getZhuangBeiList(ApiParams params, int p, final ReqCallback<GoodsListResponseZhuangBei> cb) {
        params.add("goods_type", "1");
        params.add("states", -1001);
        String url = formatedUrl("/api/tradeapi/goods", "SearchGoodsList", params.add("page", p));
        return MhhHttp.get(url, new MhhReqCallback<GoodsListResponseZhuangBei>() {

            @Override
            protected void onSuccess(GoodsListResponseZhuangBei data) {
                // copy the subclass b_uid into the one declared in BaseGoodInfo
                for (ZhuangBei zhuangBei : data.list) {
                    ((BaseGoodInfo) zhuangBei).b_uid = zhuangBei.b_uid;
                }
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getCommonGoodsList(ApiParams params, String goodsType, int p, final ReqCallback<GoodsListResponseCommonGoods> cb) {
        params.add("goods_type", goodsType);
        params.add("state", 2);
        String url = formatedUrl("/api/consigntradeapi/goods", "SearchGoodsList", params.add("page", p));
        return MhhHttp.get(url, new MhhReqCallback<GoodsListResponseCommonGoods>() {

            @Override
            protected void onSuccess(GoodsListResponseCommonGoods data) {
                for (CommonGoods info : data.list) {
                    info.b_uid = info.b_uid;
                }
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getJinBiList(ApiParams params, int p, int transactionMode, final ReqCallback<GoodsListResponseJinBi> cb) {
        params.add("goods_type", "5");
        if (transactionMode != 0) {
            params.add("trade_mode", transactionMode);
        }
        String url = formatedUrl("/api/tradeapi/goods", "SearchGoodsList", params.add("page", p));
        return MhhHttp.get(url, new MhhReqCallback<GoodsListResponseJinBi>() {

            @Override
            protected void onSuccess(GoodsListResponseJinBi data) {
                // copy the subclass b_uid into the one declared in BaseGoodInfo
                for (JinBi info : data.list) {
                    ((BaseGoodInfo) info).b_uid = info.b_uid;
                }
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getDaiLianList(ApiParams params, int p, final ReqCallback<GoodsListResponseDailian> cb) {
        if (!params.isContain("goods_types")) {
            params.add("goods_types", "7, 8");
        }
        String url = formatedUrl("/gate/dltradeapi/goods", "SearchGoodsList", params.add("page", p));
        return MhhHttp.get(url, new MhhReqCallback<GoodsListResponseDailian>() {

            @Override
            protected void onSuccess(GoodsListResponseDailian data) {
                for (DaiLian dailian : data.list) {
                    dailian.b_uid = dailian.b_uid;
                }
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String ModifyPassword(Activity act, String bookId, String orderId, String pNewPassword, ReqCallback<Void> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("order_id", orderId);
        params.add("p_password", pNewPassword);
        String url = formatedUrl("/gate/dltradeapi/order", "ModifyPassword", params);
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String addFavZhuangBei(Activity act, String bookId, ReqCallback<Void> cb) {
        String url = formatedUrl("/api/tradeapi/goods", "AddFavorite", new ApiParams("book_id", bookId));
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String delFavZhuangBei(Activity act, String bookId, ReqCallback<Void> cb) {
        String url = formatedUrl("/api/tradeapi/goods", "DeleteFavorite", new ApiParams("book_id", bookId));
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String addFavJinBi(Activity act, String bookId, ReqCallback<Void> cb) {
        String url = formatedUrl("/api/tradeapi/goods", "AddFavorite", new ApiParams("book_id", bookId));
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String delFavJinBi(Activity act, String bookId, ReqCallback<Void> cb) {
        String url = formatedUrl("/api/tradeapi/goods", "DeleteFavorite", new ApiParams("book_id", bookId));
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String addFavJiShou(Activity act, String bookId, int goodsType, ReqCallback<Void> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("goods_type", goodsType);
        String url = formatedUrl("/api/consigntradeapi/goods", "AddFavorite", params);
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String delFavJiShou(Activity act, String bookId, int goodsType, ReqCallback<Void> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("goods_type", goodsType);
        String url = formatedUrl("/api/consigntradeapi/goods", "DeleteFavorite", params);
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String addFavDaiLian(Activity act, String bookId, int goodsType, ReqCallback<Void> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("goods_type", goodsType);
        String url = formatedUrl("/gate/dltradeapi/goods", "CollectFavorite", params);
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String delFavDaiLian(Activity act, String bookId, int goodsType, ReqCallback<Void> cb) {
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("goods_type", goodsType);
        String url = formatedUrl("/gate/dltradeapi/goods", "DeleteFavorite", params);
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String getGoodDetailJishou(String bookId, String refer, String refer_field, final ReqCallback<JishouAccounts> cb) {
        ApiParams apiparam = new ApiParams("book_id", bookId);
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid)) {
            apiparam.add("b_uid", Session.UserInfo.b_uid);
        }
        if (StringUtil.isNotEmpty(refer)) {
            apiparam.add("from_page_position", refer);
        }
        if (StringUtil.isNotEmpty(refer_field)) {
            apiparam.add("rcmd_policy", refer_field);
        }
        String url = formatedUrl("/api/consigntradeapi/goods", "GetGoodsStatus", apiparam);
        return MhhHttp.get(url, new MhhReqCallback<JishouAccounts>() {

            @Override
            protected void onSuccess(JishouAccounts data) {
                ((BaseGoodInfo) data).b_uid = data.b_uid;
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getGoodDetailZhuangBei(String bookId, String refer, String refer_field, final ReqCallback<ZhuangBei> cb) {
        ApiParams apiparam = new ApiParams("book_id", bookId);
        if (StringUtil.isNotEmpty(refer)) {
            apiparam.add("from_page_position", refer);
        }
        if (StringUtil.isNotEmpty(refer_field)) {
            apiparam.add("rcmd_policy", refer_field);
        }
        String url = formatedUrl("/api/tradeapi/goods", "GetGoodsStatus", apiparam);
        return MhhHttp.get(url, new MhhReqCallback<ZhuangBei>() {

            @Override
            protected void onSuccess(ZhuangBei data) {
                ((BaseGoodInfo) data).b_uid = data.b_uid;
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getGoodDetailCommon(String bookId, String refer, String refer_field, final ReqCallback<CommonGoods> cb) {
        ApiParams apiparam = new ApiParams("book_id", bookId);
        if (StringUtil.isNotEmpty(refer)) {
            apiparam.add("from_page_position", refer);
        }
        if (StringUtil.isNotEmpty(refer_field)) {
            apiparam.add("rcmd_policy", refer_field);
        }
        String url = formatedUrl("/gate/commonapi/goods" + "/commonGoodsInfo", null, apiparam);
        return MhhHttp.get(url, new MhhReqCallback<CommonGoods>() {

            @Override
            protected void onSuccess(CommonGoods data) {
                data.b_uid = data.b_uid;
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getGoodDetailJinBi(String bookId, String refer, String refer_field, final ReqCallback<JinBi> cb) {
        ApiParams apiparam = new ApiParams("book_id", bookId);
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid)) {
            apiparam.add("b_uid", Session.UserInfo.b_uid);
        }
        if (StringUtil.isNotEmpty(refer)) {
            apiparam.add("from_page_position", refer);
        }
        if (StringUtil.isNotEmpty(refer_field)) {
            apiparam.add("rcmd_policy", refer_field);
        }
        String url = formatedUrl("/api/tradeapi/goods", "GetGoodsStatus", apiparam);
        return MhhHttp.get(url, new MhhReqCallback<JinBi>() {

            @Override
            protected void onSuccess(JinBi data) {
                ((BaseGoodInfo) data).b_uid = data.b_uid;
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getGoodDetailDaiLian(String bookId, String refer, String refer_field, final ReqCallback<DaiLian> cb) {
        ApiParams apiparam = new ApiParams("book_id", bookId);
        apiparam.add("goods_type", 7);
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid)) {
            apiparam.add("b_uid", Session.UserInfo.b_uid);
        }
        if (StringUtil.isNotEmpty(refer)) {
            apiparam.add("from_page_position", refer);
        }
        if (StringUtil.isNotEmpty(refer_field)) {
            apiparam.add("rcmd_policy", refer_field);
        }

        String url = formatedUrl("/gate/dltradeapi/goods", "GetDemandGoodsStatus", apiparam);
        return MhhHttp.get(url, new MhhReqCallback<DaiLian>() {

            @Override
            protected void onSuccess(DaiLian data) {
                data.b_uid = data.b_uid;
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    public static String getGoodDetailDaiLianService(String bookId, String refer, String refer_field, final ReqCallback<DaiLian> cb) {
        ApiParams apiparam = new ApiParams("book_id", bookId);
        apiparam.add("goods_type", 8);
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid)) {
            apiparam.add("b_uid", Session.UserInfo.b_uid);
        }
        if (StringUtil.isNotEmpty(refer)) {
            apiparam.add("from_page_position", refer);
        }
        if (StringUtil.isNotEmpty(refer_field)) {
            apiparam.add("rcmd_policy", refer_field);
        }

        String url = formatedUrl("/gate/dltradeapi/goods", "GetServiceGoodsStatus", apiparam);
        return MhhHttp.get(url, new MhhReqCallback<DaiLian>() {

            @Override
            protected void onSuccess(DaiLian data) {
                data.b_uid = data.b_uid;
                cb.onResponse(data);
            }

            @Override
            public void onFailure(ServiceException e) {
                cb.onFailure(e);
            }
        });
    }

    /**
     * 查询接入流程
     *
     * @param srcCode      来访渠道
     * @param gameId       游戏id
     * @param goodsType    商品类型
     * @param bookId       冗余bookId
     */
    public static String registerProduct(String srcCode, long gameId, int goodsType, String bookId, int transactionMode, final MhhReqCallback<RegisterProductResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("src_code", srcCode);
        params.add("game_id", gameId);
        params.add("goods_type", goodsType);
        params.add("book_id", bookId);
        if (transactionMode != 0) {
            params.add("trade_mode", transactionMode);
        }
        String url = formatedUrl("/api/tradeapi/goods", "RegisterProduct", params);
        return MhhHttp.get(url, cb);
    }

    public static String registerJishouProduct(String srcCode, long gameId, int goodsType, String bookId, final MhhReqCallback<RegisterProductResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("src_code", srcCode);
        params.add("game_id", gameId);
        params.add("goods_type", goodsType);
        params.add("book_id", bookId);
        String url = formatedUrl("/api/consigntradeapi/goods", "RegisterProduct", params);
        return MhhHttp.get(url, cb);
    }

    /**
     * 查询模板
     *
     * @param gameId         游戏id
     * @param srcCode        来访渠道
     * @param goodsType      商品类型
     * @param gameAppOs      游戏所在平台
     * @param actionType     动作类型
     */
    public static String queryGameTemplate(long gameId, int srcCode, int goodsType, int gameAppOs, int actionType, int type, int game_operator_id, final MhhReqCallback<TemplateResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", srcCode);
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("action_type", actionType);
        params.add("type", type);
        params.add("game_operator_id", game_operator_id);
        String url = formatedUrl("/api/tradeapi/config", "QueryGameTemplate", params);
        return MhhHttp.get(url, cb);
    }

    public static String queryGameTemplateByTradeMode(long gameId, int srcCode, int goodsType, int gameAppOs, int actionType, int type, int game_operator_id, int tradeMode, Map<String, String> preLevelValues, final MhhReqCallback<TemplateResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", srcCode);
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("action_type", actionType);
        params.add("type", type);
        params.add("game_operator_id", game_operator_id);
        params.add("trade_mode", tradeMode);
        if (preLevelValues != null && preLevelValues.size() > 0) {
            params.add("pre_level_values", new Gson().toJson(preLevelValues));
        }
        String url = formatedUrl("/gate/frontconfigapi", "QueryGameTemplateByTradeMode", params);
        return MhhHttp.get(url, cb);
    }

    public static String queryGameTemplateByLevel(long gameId, int goodsType, int type, int level, Map<String, String> preLevelValues, final MhhReqCallback<TemplateResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("goods_type", goodsType);
        params.add("type", type);
        params.add("level", level);
        if (preLevelValues != null && preLevelValues.size() > 0) {
            params.add("pre_level_values", new Gson().toJson(preLevelValues));
        }
        String url = formatedUrl("/gate/frontconfigapi", "QueryGameTemplateByLevel", params);
        return MhhHttp.get(url, cb);
    }

    public static String goodsOnShelf(Activity act, long gameId, int goodsType, int gameAppOs, int gameOperatorId, int areaId, int groupId, String sdid, String pValues, String pTips, String secretValues, String bookId, int tradeMode, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        /*加密*/
        try {
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                secretValues = DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY);//加密后的值赋给secretValues
                params.add("secret_values", secretValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        String url = formatedUrl("/api/tradeapi/goods", "GoodsOnShelf", params);

        return AuthMhhHttp.get(act, url, cb);
    }

    public static String commonGoodsOnShelf(Activity act, long gameId, int goodsType, int gameAppOs, int gameOperatorId, int areaId, int groupId, String sdid, String pValues, String pTips, String secretValues, String bookId, int tradeMode, String trade_type, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        /*加密*/
        try {
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                secretValues = DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY);//加密后的值赋给secretValues
                params.add("secret_values", secretValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        params.add("trade_type", trade_type);
        String url = formatedUrl("/gate/commonapi/goods" + "/commonGoodsOnShelf", null, params);

        return AuthMhhHttp.get(act, url, cb);
    }

    public static String commonGoodsOnEdit(Activity act, long gameId, int goodsType, int gameAppOs, int gameOperatorId, int areaId, int groupId, String sdid, String pValues, String pTips, String secretValues, String bookId, int tradeMode, String trade_type, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        /*加密*/
        try {
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                secretValues = DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY);//加密后的值赋给secretValues
                params.add("secret_values", secretValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        params.add("trade_type", trade_type);
        String url = formatedUrl("/gate/commonapi/goods" + "/update", null, params);

        return AuthMhhHttp.get(act, url, cb);
    }

    public static String commonGoodsOnReshelf(Activity act, long gameId, int goodsType, int gameAppOs, int gameOperatorId, int areaId, int groupId, String sdid, String pValues, String pTips, String secretValues, String bookId, int tradeMode, String trade_type, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        /*加密*/
        try {
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                secretValues = DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY);//加密后的值赋给secretValues
                params.add("secret_values", secretValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        params.add("trade_type", trade_type);
        String url = formatedUrl("/gate/commonapi/goods" + "/reShelf", null, params);

        return AuthMhhHttp.get(act, url, cb);
    }

    /**
     * 商品上架
     */
    public static String goodsOnShelf(Activity act, String transactionMode, long gameId, int goodsType, int gameAppOs, int gameOperatorId, int areaId, int groupId, String sdid, String pValues, String pTips, String secretValues, String bookId, int tradeMode, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        params.add("transaction_mode", transactionMode);
        /*加密*/
        try {
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                secretValues = DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY);//加密后的值赋给secretValues
                params.add("secret_values", secretValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        String url = formatedUrl("/api/tradeapi/goods", "GoodsOnShelf", params);

        return AuthMhhHttp.get(act, url, cb);
    }

    /**
     * 集售上架
     */
    public static String goodsJiShouOnShelf(Activity act, long gameId, int goodsType, int gameAppOs, int gameOperatorId, int areaId, int groupId, String sdid, String pValues, String pTips, String secretValues, String bookId, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        params.add("src_code", "10");
        params.add("goods_type", goodsType);
        params.add("game_app_os", gameAppOs);
        params.add("game_operator_id", gameOperatorId);
        params.add("p_values", pValues);
        params.add("p_tips", pTips);
        /*加密*/
        try {
            if (!StringUtil.isEmpty(secretValues) && !secretValues.equals("null")) {
                secretValues = DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY);//加密后的值赋给secretValues
                params.add("secret_values", secretValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add("book_id", bookId);
        params.add("sdid", sdid);
        params.add("area_id", areaId);
        params.add("group_id", groupId);
        String url = formatedUrl("/api/consigntradeapi/goods", "GoodsOnShelf", params);

        return AuthMhhHttp.get(act, url, cb);
    }

}
