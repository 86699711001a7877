package com.quararex.mhh.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ManifestUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.CheckTypeInfo;
import com.quararex.mhh.model.CommentResponse;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.ExpireTime;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.GoodsListResponseAccount;
import com.quararex.mhh.model.MyAccountsListResponse;
import com.quararex.mhh.model.SignInfoResponse;
import com.quararex.mhh.model.SmsNoResponse;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeListResponseAccount;
import com.quararex.mhh.model.UserInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Builds the request URLs and issues the HTTP calls for the goods, comment,
 * favourite, trade and refund endpoints.
 */
public class ServiceApi {

    public static final String URI_V1_ACC = "/v1/account";
    public static final String URI_CONFIG = "/api/accountapi/config";
    public static final String URI_GOOD = "/api/accountapi/goods";
    public static final String URI_TRADE = "/api/accountapi/trade";
    public static final String URI_HPS = "/api/accountapi/hps";
    public static final String URI_MISC_CONFIG = "/api/miscapi/config";//杂项
    public static final String URI_COMMON_CONFIG = "/gate/commonapi/config";//配置
    public static final String URI_GATE_CONFIG = "/gate/frontconfigapi";//配置
    public static final String URI_CONSIGN_PRODUCT = "/api/consigntradeapi/goods";//寄售
    public static final String URI_GATE_PRODUCT = "/gate/accounttradeapi/product";//寄售
    public static final String URI_GATE_ACCOUNT_PRODUCT = "/gate/accountapi/product";//寄售
    public static final String URI_GATE_ACCOUNT_GOODS = "/gate/accountapi/goods";//寄售
    public static final String URI_GATE_ACCOUNT_ORDER = "/gate/accountapi/order";//寄售小号订单详情
    public static final String URI_GATE_ORDER = "/gate/accounttradeapi/order";//寄售
    public static final String URI_CONSIGN_ORDER = "/api/consigntradeapi/order";//寂售
    public static final String URI_COMMON_PRODUCT = "/gate/commonapi/goods";//寄售
    public static final String URI_COMMON_ORDER = "/gate/commonapi/order";//寄售
    public static final String URI_GETKEYWORDSLIST = "/gate/tradeapi/goods";//寄售
    public static final String URI_GATE_USERAPI = "/gate/userapi";
    public static final String URI_GATE_CJ = "/gate/act202007cj";
    public static final String URI_GETIMG = "/service/call";//验证码
    public static final String URI_VIDEO_CEHCK = "/gate/cloud";//视频验证
    private static Object channelList;
    public static final String URI_PEIWAN_PRODUCT = "/gate/playtradeapi/goods";//陪玩
    public static final String URI_PEIWAN_ORDER = "/gate/playtradeapi/order";//陪玩
    //上面是陪玩
    public static final String URI_ZBJB_PRODUCT = "/api/tradeapi/goods";//装备竞拍
    public static final String URI_ZBJB_ORDER = "/api/tradeapi/order";//装备竞拍
    public static final String URI_ZBJB_CONFIG = "/api/tradeapi/config";//装备竞拍

    //上面是装备竞拍

    public static final String URI_DEP_PRODUCT = "/gate/depapi/goods";//新首充
    public static final String URI_DEP_ORDER = "/gate/depapi/order";//新首充
    //上面是首充

    public static final String URI_DIANQUAN_PRODUCT = "/api/dianquanapi/goods";//点券
    public static final String URI_DIANQUAN_ORDER = "/api/dianquanapi/order";//点券
    public static final String URI_GATE_CONDEP_PRODUCT = "/gate/condepapi/goods";//续充
    public static final String URI_GATE_CONDEP_ORDER = "/gate/condepapi/order";//续充

    public static final String URI_DAILIAN_CONFIG = "/gate/frontconfigapi";//代练
    public static final String URI_DAILIAN_PRODUCT = "/gate/dltradeapi/goods";//代练
    public static final String URI_DAILIAN_ORDER = "/gate/dltradeapi/order";//代练

    public static final String URI_COUPON = "/gate/frontconfigapi";
    public static final String URI_GOOD_COUPON = "/gate/actapi";
    public static final String URI_INSURANCE_CANCELAPPLY = "/gate/insurance/cancelApply";//保险
    public static final String URI_INSURANCE_PREORDER = "/gate/insurance/preOrder";//保险
    public static final String URI_INSURANCE_GETAPPLYURL = "/gate/insurance/getApplyUrl";//保险

    /**
     * Assembles "<host><url>?src_code=10[&method=<encode>]&params=<rp.toUrlString()>". Every
     * field, including the ones added here, goes inside the single "params" argument, not as
     * separate query keys. When encode is null or empty, the "&method=" part is left out entirely.
     */
    private static String formatedUrl(String url, String encode, ApiParams rp) {
        StringBuilder us = new StringBuilder();
        us.append("https://api.mobile.example");

        us.append(url).append("?src_code=").append("10");
        if (!TextUtils.isEmpty(encode)) {
            us.append("&method=").append(encode);
        }
        // A caller-supplied rp is changed in place. Passing the same ApiParams into a second
        // request adds app_version, device_id, system_deviceId and app_channel again on top of the
        // first set.
        if (rp != null) {
            rp.add("app_version", ManifestUtil.getApkVersionCode(App.getInstance().getApplicationContext()));
            rp.add("device_id", new SystemInfo(App.getInstance()).getDeviceId());
            // The same device id is sent under two keys, device_id and system_deviceId. Each key
            // is filled by a separate SystemInfo lookup.
            rp.add("system_deviceId", new SystemInfo(App.getInstance()).getDeviceId());
        } else {
            rp = new ApiParams("app_version", ManifestUtil.getApkVersionCode(App.getInstance().getApplicationContext()));
            rp.add("device_id", new SystemInfo(App.getInstance()).getDeviceId());
            rp.add("system_deviceId", new SystemInfo(App.getInstance()).getDeviceId());
        }
        // The channel is always added last, whichever branch built rp. The manifest key read here
        // is "gmmchannel".
        rp.add("app_channel", ManifestUtil.getChannelFromApk(App.getInstance().getApplicationContext(), "gmmchannel"));
        us.append("&params=").append(rp.toUrlString());
        // This debug log prints the full URL, including every parameter in "params".
        L.d("van", us.toString());
        return us.toString();
    }

    /**
     * This overload only sends the default parameters: app version, device ids and channel.
     */
    private static String formatedUrl(String url, String encode) {
        return formatedUrl(url, encode, null);
    }

    //只有带UID之类的参数 的url
    public static String formateMapUrl(String url, Map<String, Object> map) {
        StringBuilder us = new StringBuilder();
        us.append("https://api.mobile.example");
        us.append(url).append("?src_code=").append("10");
        if (map != null && !map.isEmpty()) {
            // Keys come out in the map's own iteration order. Entries with a null key or a null
            // value are skipped silently.
            for (String key : map.keySet()) {
                if (key == null || map.get(key) == null) {
                    continue;
                }
                // Only the value is URL-encoded, through its toString(); keys go in as they are.
                // So a key that contains '&' or '=' changes the shape of the query.
                us.append("&").append(key).append("=").append(toUrlString(map.get(key).toString()));
            }
        }
        L.d("van---", us.toString());
        return us.toString();
    }

    /**
     * Percent-encodes data as UTF-8, for example "a b&c" becomes "a+b%26c". If the encoding is
     * reported unsupported, it returns "" and the value becomes empty.
     */
    public static String toUrlString(String data) {
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    public static String getGameInfo(final int gameId, final ReqCallback<GameInfo> cb) {
        ApiParams p = new ApiParams("game_id", gameId);
        String u = formatedUrl(URI_CONFIG, "GetGameInfo", p);
        return MhhHttp.get(u, cb);
    }

    public static String querySignInfo(final int type, final String bUid, final String raffleCode, final ReqCallback<SignInfoResponse> cb) {
        ApiParams p = new ApiParams("raffle_code", raffleCode);
        p.add("b_uid", bUid);
        p.add("type", type);
        String u = formatedUrl(URI_CONFIG, "QuerySignInfo", p);
        return MhhHttp.get(u, cb);
    }

    /**
     * p is the caller's object and is changed here: page and state are added to it. Reusing it for
     * the next page keeps adding the same keys again, along with the defaults from formatedUrl.
     */
    public static String getGoodsList(final ApiParams p, final int page, final int type, final ReqCallback<GoodsListResponseAccount> cb) {
        p.add("page", page);
        p.add("state", type);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", p);
        return MhhHttp.get(u, cb);
    }

    /**
     * Changes the caller's p in the same way as getGoodsList. The keyword search always sends
     * state -3999 instead of taking a state from the caller.
     */
    public static String getSearchGoodsList(final ApiParams p, final String keyword, final int page, final ReqCallback<GoodsListResponseAccount> cb) {
        p.add("keyword", keyword);
        p.add("page", page);
        p.add("state", -3999);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", p);
        return MhhHttp.get(u, cb);
    }

    public static String getMyGoodsList(final Activity activity, final int state, final int page, final ReqCallback<MyAccountsListResponse> cb) {
        ApiParams rp = new ApiParams("state", state);
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "GetMyGoodsList", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    /**
     * activity is not used for this call. It goes out through MhhHttp without auth, unlike
     * getMyGoodsList, which hits the same endpoint family.
     */
    public static String getOnshellGoodsListWithUid(final Activity activity, final int state, final String bUid, final int page, final ReqCallback<MyAccountsListResponse> cb) {
        ApiParams rp = new ApiParams("state", state);
        rp.add("b_uid", bUid);
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * count=1 limits the search to one item, so the result only serves as an existence check for
     * the given s_sdpt.
     */
    public static String getOnshellGoodsExist(final Activity activity, final int state, final String sdpt, final ReqCallback<MyAccountsListResponse> cb) {
        ApiParams rp = new ApiParams("state", state);
        rp.add("s_sdpt", sdpt);
        rp.add("count", 1);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    /**
     * order_id and book_id are mutually exclusive here. When both are given, only order_id is
     * sent. rate_type is left out when it is 0, and goods_type is always sent.
     */
    public static String getEvalList(final Activity activity, final int page, final String bUid, final int type, final int rateType, String orderId, String bookId, final int goodsType, final ReqCallback<EvaluateResponse> cb) {
        ApiParams rp = new ApiParams("b_uid", bUid);
        rp.add("type", type);
        rp.add("page", page);
        if (orderId != null) {
            rp.add("order_id", orderId);
        } else if (bookId != null) {
            rp.add("book_id", bookId);
        }
        if (rateType != 0) {
            rp.add("rate_type", rateType);
        }
        rp.add("goods_type", goodsType);
        String u = formatedUrl(URI_CONFIG, "GetEvalList", rp);
        return MhhHttp.get(u, cb);
    }

    //获取小号客服电话
    public static String getMsgAddress(final Activity activity, final int sms_type, final ReqCallback<SmsNoResponse> cb) {
        ApiParams rp = new ApiParams();
        rp.add("type", sms_type);
        String u = formatedUrl(URI_MISC_CONFIG, "QuerySmsno", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    //获取商品的状态，是否被下架
    public static String getGoodDetail(final String book_id, final String page_from, final String rcmdPolicy, final ReqCallback<Accounts> cb) {
        ApiParams p = new ApiParams("book_id", book_id);
        // b_uid is only sent when a session user with a non-empty b_uid exists. Otherwise the
        // request goes out anonymously.
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid))
            p.add("b_uid", Session.UserInfo.b_uid);
        if (StringUtil.isNotEmpty(page_from)) {
            p.add("from_page_position", page_from);
        }
        if (StringUtil.isNotEmpty(rcmdPolicy)) p.add("rcmd_policy", rcmdPolicy);
        String u = formatedUrl(URI_GOOD, "GetGoodsStatus", p);
        return MhhHttp.get(u, cb);
    }

    //获取订单对应商品的状态，是否被下架(无登录逻辑)
    public static String getGoodDetailForOrder(String bookId, String orderId, String page_from, String rcmdPolicy, final ReqCallback<Accounts> cb) {
        ApiParams p = new ApiParams("book_id", bookId);
        p.add("order_id", orderId);
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid))
            p.add("b_uid", Session.UserInfo.b_uid);
        if (StringUtil.isNotEmpty(page_from)) {
            p.add("from_page_position", page_from);
        }
        if (StringUtil.isNotEmpty(rcmdPolicy)) p.add("rcmd_policy", rcmdPolicy);
        String u = formatedUrl(URI_GATE_ACCOUNT_ORDER, "getOrderGoodsDetail", p);
        return MhhHttp.get(u, cb);
    }

    //获取商品的帐号真实信息
    public static String getGoodRealDetail(final Activity activity, final String book_id, final ReqCallback<AccountsDetail> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_GOOD, "GetAccountDetail", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getAllGoodsCount(final String sBUid, final ReqCallback<AllGoodsResponse> cb) {
        ApiParams rp = new ApiParams("s_b_uid", sBUid);
        String u = formatedUrl(URI_GOOD, "GetAllGoodsCount", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * Out-of-range paging is clamped rather than rejected. For example, page 0 becomes 1 and limit
     * -5 becomes 20. Ascending order is sent as sort_dir "2" and descending as "1".
     */
    public static String getGoodCommentList(final String book_id, final int goods_type, final int page, final int limit, final boolean sort_asc, final ReqCallback<CommentResponse> cb) {
        ApiParams rp = new ApiParams();
        rp.add("book_id", book_id);
        rp.add("goods_type", goods_type);
        rp.add("page", page < 1 ? 1 : page);
        rp.add("limit", limit < 1 ? 20 : limit);
        rp.add("sort_dir", sort_asc ? "2" : "1");
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "GetGoodsCommentList", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * Same clamping and sort_dir mapping as getGoodCommentList, but no goods_type is sent.
     */
    public static String getDaiLianCommentList(final String book_id, final int page, final int limit, final boolean sort_asc, final ReqCallback<CommentResponse> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("page", page < 1 ? 1 : page);
        rp.add("limit", limit < 1 ? 20 : limit);
        rp.add("sort_dir", sort_asc ? "2" : "1");
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "GetGoodsCommentList", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * Adds page to the caller's rp, so the object builds up keys if it is reused across pages.
     */
    public static String getFavList(final Activity activity, final ApiParams rp, final int page, final ReqCallback<GoodsListResponseAccount> cb) {
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "QueryFavorite", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String addGoodsComment(final Activity activity, final String book_id, final String comment, final String to_comment_id, final ReqCallback<Void> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment", comment);
        rp.add("to_comment_id", to_comment_id);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "AddGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String addGoodsCommentDaiLian(final Activity activity, final String book_id, final String comment, final String to_comment_id, final ReqCallback<Void> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment", comment);
        rp.add("to_comment_id", to_comment_id);
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "AddGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String deleteGoodsComment(final Activity activity, final String book_id, final String comment_id, final ReqCallback<Void> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment_id", comment_id);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "DeleteGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String deleteGoodsCommentDaiLian(final Activity activity, final String book_id, final String comment_id, final ReqCallback<Void> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment_id", comment_id);
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "DeleteGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String deleteGoodsDaiLian(final Activity activity, final String book_id, final ReqCallback<Void> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "deletegoods", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String addFav(final Activity activity, final String book_id, final ReqCallback<Void> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_GOOD, "CollectFavorite", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String delFav(final Activity activity, final String book_id, final ReqCallback<Void> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_GOOD, "DeleteFavorite", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static void submitFeedback(final Activity activity, final String text, final String brand, String systemType, String systemVersion, final ReqCallback<List<Void>> cb) {
        // The title is the first 10 chars plus "..." for longer text. For example, a 12-char text
        // gives 10 chars + "...", while a text of exactly 10 chars is kept as it is. text must not
        // be null, because length() is called on it.
        final String title = text.length() > 10 ? text.substring(0, 10) + "..." : text;
        ApiParams rp = new ApiParams("title", title);
        rp.add("content", text);
        rp.add("brand", brand);
        rp.add("system_type", systemType);
        rp.add("system_version", systemVersion);
        String u = formatedUrl(URI_CONFIG, "SubmitSuggestion", rp);
        // The returned request handle is dropped, so this call cannot be referred to later.
        AuthMhhHttp.get(activity, u, cb);
    }

    //获取热门关键字
    public static void getHotKeywords(final Activity activity, String suffix, final ReqCallback<List<String>> cb) {
        ApiParams rp;
        // The config key sent is "hot_keywords" when suffix is empty or null. Otherwise it is
        // "hot_keywords_" followed by the suffix.
        if (TextUtils.isEmpty(suffix)) {
            rp = new ApiParams("type", "hot_keywords");
        } else {
            rp = new ApiParams("type", "hot_keywords_" + suffix);
        }
        String u = formatedUrl(URI_CONFIG, "GetVersion", rp);
        MhhHttp.get(u, cb);
    }

    /**
     * Adds page to the caller's rp, so the object builds up keys if it is reused.
     */
    public static String getTradeList(final Activity activity, final ApiParams rp, final int page, final ReqCallback<TradeListResponseAccount> cb) {
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_ORDER, "TradeList", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getCheckType(Activity activity, String orderid, final ReqCallback<CheckTypeInfo> cb) {
        ApiParams rp = new ApiParams("order_id", orderid);
        // src_code is also sent inside "params" as the int 10, besides the src_code=10 that
        // formatedUrl already puts in the query string.
        rp.add("src_code", Integer.valueOf("10").intValue());
        String u = formatedUrl(URI_TRADE, "GetCheckTypes", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getTradeDetail(final String order_id, final MhhReqCallback<TradeAccount> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_TRADE, "TradeDetail", rp);
        // The caller's callback is wrapped so that trade.userMemo is filled in before the caller
        // sees the trade.
        return MhhHttp.get(u, new MhhReqCallback<TradeAccount>() {
            @Override
            protected void onSuccess(TradeAccount trade) {
                Gson gson = new Gson();
                // user_memo holds JSON text that is parsed into userMemo. If the text is
                // malformed, Gson throws inside onSuccess and cb.onResponse is never reached.
                trade.userMemo = gson.fromJson(trade.user_memo, TradeAccount.UserMemo.class); //将user_memo 的json格式转化
                cb.onResponse(trade);
            }

            @Override
            public void onFailure(ServiceException se) {
                cb.onFailure(se);
            }
        });
    }

    public static String getTrack(final String order_id, final MhhReqCallback<TrackResponse> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_TRADE, "QueryTrackLog", rp);
        return MhhHttp.get(u, cb);
    }

    public static String getPwTrack(final String order_id, final MhhReqCallback<TrackResponse> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_PEIWAN_ORDER, "queryordertrack", rp);
        return MhhHttp.get(u, cb);
    }

    public static String closeTrade(final String order_id, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_TRADE, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭寂售交易
    public static String closeJiShouTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_CONSIGN_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭陪玩交易
    public static String closePeiWanTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_PEIWAN_ORDER, "cancleOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭首充交易
    public static String closeShouChongTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        // goods_type 3 goes with the first-charge order endpoint; 4 is used for the renewal-charge
        // close.
        rp.add("goods_type", 3);
        String u = formatedUrl(URI_DEP_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭续充交易
    public static String closeXuChongTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        rp.add("goods_type", 4);
        String u = formatedUrl(URI_GATE_CONDEP_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * This sends no goods_type, and it posts to URI_GATE_CONDEP_ORDER even though the method is
     * named for dailian.
     */
    public static String closeDaiLianTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_GATE_CONDEP_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //买家取消订单
    public static String cancelTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_TRADE, "BuyerCheckCancelOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //获取临时密码
    public static void getTempAccount(final Activity activity, final String orderId, final ReqCallback<ExpireTime> cb) {
        ApiParams rp = new ApiParams("order_id", orderId);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_TRADE, "BuyerGetTempPassword", rp);
        MhhHttp.get(u, cb);
    }

    //获取寂售游戏帐号 支持重新获取
    public static void getPasswordJiShou(final Activity activity, final String orderId, final ReqCallback<ExpireTime> cb) {
        ApiParams rp = new ApiParams("order_id", orderId);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_CONSIGN_ORDER, "BuyerGetPasswordRetry", rp);
        MhhHttp.get(u, cb);
    }

    //买家确认订单
    public static void confirmBuy(final Context activity, final String order_id, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_TRADE, "ConfirmBuy", rp);
        MhhHttp.get(u, cb);
    }

    //寂售确认收货
    public static void confirmBuyJs(final Context activity, final String order_id, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_CONSIGN_ORDER, "ConfirmBuy", rp);
        MhhHttp.get(u, cb);
    }

    //买家申请退款
    public static String buyerRefund(final Context activity, final String order_id, final String reason, final int reason_type, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        rp.add("apply_refund_reason", reason);
        rp.add("apply_refund_reason_type", reason_type);
        String u = formatedUrl(URI_TRADE, "BuyerApplyRefund", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * Every argument is sent as it is, with no validation. refund_amount is passed as a String, so
     * its number format is whatever the caller supplies.
     */
    public static String buyerRefundPartialApply(final int req_from, final String user_client_ip,
                                                 final String order_id, final int apply_refund_type,
                                                 final int apply_refund_reason_type, final String apply_refund_reason,
                                                 final String refund_amount, final String remark,
                                                 String image_list, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("req_from", req_from);
        rp.add("user_client_ip", user_client_ip);
        rp.add("order_id", order_id);
        rp.add("apply_refund_type", apply_refund_type);
        rp.add("apply_refund_reason_type", apply_refund_reason_type);
        rp.add("apply_refund_reason", apply_refund_reason);
        rp.add("refund_amount", refund_amount);
        rp.add("remark", remark);
        rp.add("image_list", image_list);
        String u = formatedUrl(URI_TRADE, "PartialRefundBuyerApply", rp);
        return MhhHttp.get(u, cb);
    }
}
