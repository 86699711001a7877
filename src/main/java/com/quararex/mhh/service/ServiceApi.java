/*
 * Turns each app-level request into a call to the marketplace backend. Most methods fill an
 * ApiParams set and pass it through formatedUrl, which adds version, device and channel data. The
 * resulting URL and a typed callback then go to MhhHttp or AuthMhhHttp. Shared state is read from
 * outside this class: Session.UserInfo supplies the signed-in b_uid for detail lookups and is
 * updated by updateUserInfo, and TemplateConfig.RANDOM_KEY is the DES key for secret fields. Login
 * is the only place here that resets that key, and only after getMultiConfig has returned the
 * server's RSA public key. A few calls build their URL without formatedUrl, and several wrap the
 * caller's callback so the parsed result can be adjusted before it is passed on.
 */
package com.quararex.mhh.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.security.RSAUtils;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ManifestUtil;
import com.quararex.mcommon.util.PackageHelper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.list.OrderCondition;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.ActPicResponse;
import com.quararex.mhh.model.ActivityPicResponse;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.AdShareCfg;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.BannerResponse;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.model.BottomTagResponse;
import com.quararex.mhh.model.BuyTipsWarningText;
import com.quararex.mhh.model.BuyerAccountInfo;
import com.quararex.mhh.model.BuyerReportResponse;
import com.quararex.mhh.model.BuyerSurveyResponse;
import com.quararex.mhh.model.CachePolicyConfigResponse;
import com.quararex.mhh.model.ChartPrice;
import com.quararex.mhh.model.CheckBuyResponse;
import com.quararex.mhh.model.CheckMoSmsReceivedResponse;
import com.quararex.mhh.model.CheckTypeInfo;
import com.quararex.mhh.model.CheckUpdateResponse;
import com.quararex.mhh.model.CommentResponse;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.ConfigResponse;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.DNFChartCfg;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.DaiLianAccountPwd;
import com.quararex.mhh.model.DaiLianSimpleResponse;
import com.quararex.mhh.model.DepAccountPwd;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.DianQuanBalance;
import com.quararex.mhh.model.DianQuanTimeConfigResponse;
import com.quararex.mhh.model.DianQuanTimeRecommendResponse;
import com.quararex.mhh.model.DiscountCoupon;
import com.quararex.mhh.model.DnfShowList;
import com.quararex.mhh.model.DqMatchListResponse;
import com.quararex.mhh.model.DqPrice;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.ExpireTime;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GChatCheckPic;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.GameListResponse;
import com.quararex.mhh.model.GetAdInfo;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.model.GoodResponse;
import com.quararex.mhh.model.Goods;
import com.quararex.mhh.model.GoodsListResponseAccount;
import com.quararex.mhh.model.GoodsListResponseCommonGoods;
import com.quararex.mhh.model.GoodsListResponseDailian;
import com.quararex.mhh.model.GoodsListResponseDianQuan;
import com.quararex.mhh.model.GoodsListResponseJinBi;
import com.quararex.mhh.model.GoodsListResponseShouChong;
import com.quararex.mhh.model.GoodsListResponseXuChong;
import com.quararex.mhh.model.GoodsListResponseZhuangBei;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.GoodsReshelfResponse;
import com.quararex.mhh.model.HomeGoodsTypeResponse;
import com.quararex.mhh.model.IconCfg;
import com.quararex.mhh.model.ImagesListForType;
import com.quararex.mhh.model.InsInfoCfgBean;
import com.quararex.mhh.model.InsOrderBean;
import com.quararex.mhh.model.InsPercent;
import com.quararex.mhh.model.InvoiceMailAddress;
import com.quararex.mhh.model.IsBindWallet;
import com.quararex.mhh.model.IsFavoriteResponse;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.LiPeiStatus;
import com.quararex.mhh.model.LoginGameResponse;
import com.quararex.mhh.model.MessageBean;
import com.quararex.mhh.model.MyAccountsListResponse;
import com.quararex.mhh.model.MyCommonGoodsListResponse;
import com.quararex.mhh.model.MyDaiLianListResponse;
import com.quararex.mhh.model.MyDianQuanListResponse;
import com.quararex.mhh.model.MyJiShouListResponse;
import com.quararex.mhh.model.MyJinBiListResponse;
import com.quararex.mhh.model.MyShouChongAccountsInfoList;
import com.quararex.mhh.model.MyZhuangBeiListResponse;
import com.quararex.mhh.model.NoDataBean;
import com.quararex.mhh.model.NoticeResponse;
import com.quararex.mhh.model.OnShelfTemplateResponse;
import com.quararex.mhh.model.PartialRefundPreInfo;
import com.quararex.mhh.model.PaymentStatus;
import com.quararex.mhh.model.PeiWan;
import com.quararex.mhh.model.PeiWanBuyInfo;
import com.quararex.mhh.model.PersonalNumResponse;
import com.quararex.mhh.model.PicUrl;
import com.quararex.mhh.model.PinTuanInfoResponse;
import com.quararex.mhh.model.PreVideoCheck;
import com.quararex.mhh.model.QueryGameOperatorResponse;
import com.quararex.mhh.model.RealVerifyMsg;
import com.quararex.mhh.model.RecentBuyerAccountListInfo;
import com.quararex.mhh.model.RecommendGoodsResponse;
import com.quararex.mhh.model.RecommendListResponse;
import com.quararex.mhh.model.RecommendPrice;
import com.quararex.mhh.model.RefundAmount;
import com.quararex.mhh.model.RefundReasonResponse;
import com.quararex.mhh.model.RefundTrackInfo;
import com.quararex.mhh.model.RegisterProductResponse;
import com.quararex.mhh.model.RegisterResponse;
import com.quararex.mhh.model.RoleProfileInfo;
import com.quararex.mhh.model.ScanBean;
import com.quararex.mhh.model.SearchTemplate;
import com.quararex.mhh.model.SearchWords;
import com.quararex.mhh.model.SellerInfo;
import com.quararex.mhh.model.SendSmsGetPwd;
import com.quararex.mhh.model.ServiceQQ;
import com.quararex.mhh.model.ShouChongAccounts;
import com.quararex.mhh.model.ShouChongAccountsFillInfo;
import com.quararex.mhh.model.ShouChongAccountsInfoList;
import com.quararex.mhh.model.SignInfoResponse;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.SmsInfo;
import com.quararex.mhh.model.SmsNoResponse;
import com.quararex.mhh.model.StartVideoRep;
import com.quararex.mhh.model.StartupWebPageResponse;
import com.quararex.mhh.model.SystemMessageResponse;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TrackShouChongResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeListResponseAccount;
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
import com.quararex.mhh.model.UrgeInfo;
import com.quararex.mhh.model.UrgeOrderRsp;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.UserDiscountCoupons;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.model.UserRoleInfo;
import com.quararex.mhh.model.UserSndaIdResponse;
import com.quararex.mhh.model.WeexConfigResponse;
import com.quararex.mhh.model.XuChongAccountFillInfo;
import com.quararex.mhh.model.XuChongDetailInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.model.acc.AccBalance;
import com.quararex.mhh.model.acc.AccIDBean;
import com.quararex.mhh.model.contactSellerCfgResponse;
import com.quararex.mhh.model.csScreenShots;
import com.quararex.mhh.model.hasNewCoupon;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Builds the request URLs and issues the HTTP calls for the goods, comment,
 * favourite, trade and refund endpoints.
 * <p>
 * Static gateway to the server. Each method builds an ApiParams set, turns it into a URL with
 * formatedUrl(path, method, params) and sends it. AuthMhhHttp calls take the Activity. MhhHttp
 * calls do not.
 * <p>
 * Static entry points for the trade service calls. Each method builds an ApiParams set, makes the
 * URL with formatedUrl(path, method, params) and hands it to MhhHttp (no activity) or AuthMhhHttp
 * (takes the calling Activity). Most return the String that the get call returns.
 * <p>
 * Static request helpers that build endpoint URLs from parameters and send them over the HTTP layers.
 */
public class ServiceApi {

    /**
     * Many methods below write these paths as string literals instead of using the constants.
     * Changing a constant here does not move those calls, so search for the literal path as well.
     */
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

    /**
     * URI_DAILIAN_CONFIG, URI_GATE_CONFIG and URI_COUPON hold the same path string, so any of the
     * three reaches the same endpoint.
     */
    public static final String URI_DAILIAN_CONFIG = "/gate/frontconfigapi";//代练
    public static final String URI_DAILIAN_PRODUCT = "/gate/dltradeapi/goods";//代练
    public static final String URI_DAILIAN_ORDER = "/gate/dltradeapi/order";//代练

    public static final String URI_COUPON = "/gate/frontconfigapi";
    public static final String URI_GOOD_COUPON = "/gate/actapi";
    /**
     * These three insurance paths already end in an action segment. The insurance methods near the
     * end still add a method name on top of them through formatedUrl.
     */
    public static final String URI_INSURANCE_CANCELAPPLY = "/gate/insurance/cancelApply";//保险
    public static final String URI_INSURANCE_PREORDER = "/gate/insurance/preOrder";//保险
    public static final String URI_INSURANCE_GETAPPLYURL = "/gate/insurance/getApplyUrl";//保险

    /**
     * Assembles "<host><url>?src_code=10[&method=<encode>]&params=<rp.toUrlString()>". Every
     * field, including the ones added here, goes inside the single "params" argument, not as
     * separate query keys. When encode is null or empty, the "&method=" part is left out entirely.
     */
    private static String formatedUrl(String url, String encode, ApiParams rp) {
        // A new builder is made on every call, so URL building keeps no state between requests;
        // the only outside object read is App.getInstance().
        StringBuilder us = new StringBuilder();
        us.append("https://api.mobile.example");

        // The first query key is always src_code with the literal value 10. Methods that also put
        // src_code into their ApiParams send it a second time, inside the params blob.
        us.append(url).append("?src_code=").append("10");
        if (!TextUtils.isEmpty(encode)) {
            us.append("&method=").append(encode);
        }
        // When the caller passes its own ApiParams, the standard keys are added to that same
        // object, so building the URL changes the caller's set. A set reused for a second request
        // already carries these keys when it comes back here.
        if (rp != null) {
            rp.add("app_version", ManifestUtil.getApkVersionCode(App.getInstance().getApplicationContext()));
            // device_id and system_deviceId get the same value, each read through a new SystemInfo
            // over the application instance rather than the caller's Activity.
            rp.add("device_id", new SystemInfo(App.getInstance()).getDeviceId());
            rp.add("system_deviceId", new SystemInfo(App.getInstance()).getDeviceId());
        } else {
            rp = new ApiParams("app_version", ManifestUtil.getApkVersionCode(App.getInstance().getApplicationContext()));
            rp.add("device_id", new SystemInfo(App.getInstance()).getDeviceId());
            rp.add("system_deviceId", new SystemInfo(App.getInstance()).getDeviceId());
        }
        // app_channel is added in both branches, after the version and device keys, from the APK
        // channel metadata read under the key given here.
        rp.add("app_channel", ManifestUtil.getChannelFromApk(App.getInstance().getApplicationContext(), "gmmchannel"));
        // The whole parameter set is rendered by rp.toUrlString() and appended as the single
        // params value; this method does no escaping of its own.
        us.append("&params=").append(rp.toUrlString());
        // Logs the complete URL, including every parameter, at debug level.
        L.d("van", us.toString());
        return us.toString();
    }

    /**
     * Used by calls that send no parameters of their own. The null ApiParams makes formatedUrl
     * create a set holding only the standard keys.
     */
    private static String formatedUrl(String url, String encode) {
        return formatedUrl(url, encode, null);
    }

    //只有带UID之类的参数 的url
    public static String formateMapUrl(String url, Map<String, Object> map) {
        // Unlike formatedUrl, each map entry becomes its own query key, and no version, device or
        // channel keys are added.
        StringBuilder us = new StringBuilder();
        us.append("https://api.mobile.example");
        us.append(url).append("?src_code=").append("10");
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                // Entries with a null key or a null value are skipped, so they never reach
                // toUrlString, which cannot take null.
                if (key == null || map.get(key) == null) {
                    continue;
                }
                // Only the value is URL-encoded; the key is appended as given, in the map's
                // iteration order. For example, {uid=a b} gives ...?src_code=10&uid=a+b, because
                // URLEncoder writes a space as a plus sign.
                us.append("&").append(key).append("=").append(toUrlString(map.get(key).toString()));
            }
        }
        L.d("van---", us.toString());
        return us.toString();
    }

    public static String toUrlString(String data) {
        // Every Java platform must support UTF-8, so the catch is not expected to run. If it did,
        // the method would return an empty string instead of throwing. A null argument makes
        // URLEncoder throw.
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    public static String getGameInfo(final int gameId, final ReqCallback<GameInfo> cb) {
        // A public lookup sent through MhhHttp, with game_id as its only key besides the standard
        // ones.
        ApiParams p = new ApiParams("game_id", gameId);
        String u = formatedUrl(URI_CONFIG, "GetGameInfo", p);
        return MhhHttp.get(u, cb);
    }

    public static String querySignInfo(final int type, final String bUid, final String raffleCode, final ReqCallback<SignInfoResponse> cb) {
        // raffle_code starts the set; b_uid names the user whose sign-in state is asked for,
        // rather than the session user.
        ApiParams p = new ApiParams("raffle_code", raffleCode);
        p.add("b_uid", bUid);
        p.add("type", type);
        String u = formatedUrl(URI_CONFIG, "QuerySignInfo", p);
        return MhhHttp.get(u, cb);
    }

    public static String getGoodsList(final ApiParams p, final int page, final int type, final ReqCallback<GoodsListResponseAccount> cb) {
        // page and state are written into the caller's ApiParams. A filter set that is reused
        // across pages is therefore changed by each call before the URL is built.
        p.add("page", page);
        p.add("state", type);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", p);
        return MhhHttp.get(u, cb);
    }

    public static String getSearchGoodsList(final ApiParams p, final String keyword, final int page, final ReqCallback<GoodsListResponseAccount> cb) {
        // Uses the same SearchGoodsList action as getGoodsList. keyword and page come from the
        // caller, while the state is fixed at -3999 here instead of being passed in.
        p.add("keyword", keyword);
        p.add("page", page);
        p.add("state", -3999);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", p);
        return MhhHttp.get(u, cb);
    }

    public static String getMyGoodsList(final Activity activity, final int state, final int page, final ReqCallback<MyAccountsListResponse> cb) {
        // The seller's own listings for one state and page. This call goes through AuthMhhHttp
        // with the Activity, unlike the public search methods above.
        ApiParams rp = new ApiParams("state", state);
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "GetMyGoodsList", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getOnshellGoodsListWithUid(final Activity activity, final int state, final String bUid, final int page, final ReqCallback<MyAccountsListResponse> cb) {
        // The same SearchGoodsList action, narrowed to one seller's b_uid and sent through
        // MhhHttp.
        ApiParams rp = new ApiParams("state", state);
        rp.add("b_uid", bUid);
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", rp);
        return MhhHttp.get(u, cb);
    }

    public static String getOnshellGoodsExist(final Activity activity, final int state, final String sdpt, final ReqCallback<MyAccountsListResponse> cb) {
        // Filters by s_sdpt and asks for a count of 1. The response type is the same list model
        // that getMyGoodsList uses.
        ApiParams rp = new ApiParams("state", state);
        rp.add("s_sdpt", sdpt);
        rp.add("count", 1);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "SearchGoodsList", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getEvalList(final Activity activity, final int page, final String bUid, final int type, final int rateType, String orderId, String bookId, final int goodsType, final ReqCallback<EvaluateResponse> cb) {
        // b_uid names the user whose evaluations are listed; type and page follow it.
        ApiParams rp = new ApiParams("b_uid", bUid);
        rp.add("type", type);
        rp.add("page", page);
        // order_id takes precedence over book_id. When both are given only order_id is sent, and
        // when both are null neither key appears.
        if (orderId != null) {
            rp.add("order_id", orderId);
        } else if (bookId != null) {
            rp.add("book_id", bookId);
        }
        // rate_type 0 means no rate filter, so the key is left out. Any other value, for example
        // 2, is sent as rate_type=2.
        if (rateType != 0) {
            rp.add("rate_type", rateType);
        }
        rp.add("goods_type", goodsType);
        String u = formatedUrl(URI_CONFIG, "GetEvalList", rp);
        return MhhHttp.get(u, cb);
    }

    //获取小号客服电话
    public static String getMsgAddress(final Activity activity, final int sms_type, final ReqCallback<SmsNoResponse> cb) {
        // The set starts empty and only type is added, so the URL carries type plus the standard
        // keys from formatedUrl.
        ApiParams rp = new ApiParams();
        rp.add("type", sms_type);
        String u = formatedUrl(URI_MISC_CONFIG, "QuerySmsno", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    //获取商品的状态，是否被下架
    public static String getGoodDetail(final String book_id, final String page_from, final String rcmdPolicy, final ReqCallback<Accounts> cb) {
        // b_uid is attached only when a user is signed in with a non-empty b_uid. An anonymous
        // lookup sends book_id and the optional page keys only.
        ApiParams p = new ApiParams("book_id", book_id);
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid))
            p.add("b_uid", Session.UserInfo.b_uid);
        // from_page_position and rcmd_policy are optional and are added only when
        // StringUtil.isNotEmpty accepts them.
        if (StringUtil.isNotEmpty(page_from)) {
            p.add("from_page_position", page_from);
        }
        if (StringUtil.isNotEmpty(rcmdPolicy)) p.add("rcmd_policy", rcmdPolicy);
        String u = formatedUrl(URI_GOOD, "GetGoodsStatus", p);
        return MhhHttp.get(u, cb);
    }

    /**
     * The same status lookup, read as a Goods, for the screens that show one.
     */
    public static String getGoodDetail(final String book_id, final ReqCallback<Goods> cb) {
        // Sends book_id and the optional b_uid to the same GetGoodsStatus action as the Accounts
        // overload, but without the page-position keys.
        ApiParams p = new ApiParams("book_id", book_id);
        if (Session.UserInfo != null && !TextUtils.isEmpty(Session.UserInfo.b_uid))
            p.add("b_uid", Session.UserInfo.b_uid);
        return MhhHttp.get(formatedUrl(URI_GOOD, "GetGoodsStatus", p), cb);
    }

    //获取订单对应商品的状态，是否被下架(无登录逻辑)
    public static String getGoodDetailForOrder(String bookId, String orderId, String page_from, String rcmdPolicy, final ReqCallback<Accounts> cb) {
        // order_id goes with book_id to getOrderGoodsDetail on the account order gate. The b_uid
        // and page keys follow the same rules as getGoodDetail.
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
        // The real account details go through AuthMhhHttp with the Activity, while the status
        // lookups above use MhhHttp.
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_GOOD, "GetAccountDetail", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getAllGoodsCount(final String sBUid, final ReqCallback<AllGoodsResponse> cb) {
        // The counts are asked for the seller named by s_b_uid, not for the signed-in user.
        ApiParams rp = new ApiParams("s_b_uid", sBUid);
        String u = formatedUrl(URI_GOOD, "GetAllGoodsCount", rp);
        return MhhHttp.get(u, cb);
    }

    public static String getGoodCommentList(final String book_id, final int goods_type, final int page, final int limit, final boolean sort_asc, final ReqCallback<CommentResponse> cb) {
        // goods_type is sent here; the overload below leaves it out.
        ApiParams rp = new ApiParams();
        rp.add("book_id", book_id);
        rp.add("goods_type", goods_type);
        // page and limit are clamped. A page of 0 or -3 becomes 1 and a limit of 0 becomes 20,
        // while page 4 and limit 50 pass through unchanged. sort_dir is the string 2 for ascending
        // and 1 otherwise.
        rp.add("page", page < 1 ? 1 : page);
        rp.add("limit", limit < 1 ? 20 : limit);
        rp.add("sort_dir", sort_asc ? "2" : "1");
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "GetGoodsCommentList", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * Same clamping and sort_dir mapping as above, but no goods_type is sent.
     */
    public static String getGoodCommentList(final String book_id, final int page, final int limit, final boolean sort_asc, final ReqCallback<CommentResponse> cb) {
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("page", page < 1 ? 1 : page);
        rp.add("limit", limit < 1 ? 20 : limit);
        rp.add("sort_dir", sort_asc ? "2" : "1");
        return MhhHttp.get(formatedUrl(URI_CONSIGN_PRODUCT, "GetGoodsCommentList", rp), cb);
    }

    public static String getDaiLianCommentList(final String book_id, final int page, final int limit, final boolean sort_asc, final ReqCallback<CommentResponse> cb) {
        // Applies the same clamping and sort mapping as getGoodCommentList (page below 1 becomes
        // 1, limit below 1 becomes 20), but on the dltradeapi goods path.
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("page", page < 1 ? 1 : page);
        rp.add("limit", limit < 1 ? 20 : limit);
        rp.add("sort_dir", sort_asc ? "2" : "1");
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "GetGoodsCommentList", rp);
        return MhhHttp.get(u, cb);
    }

    public static String getFavList(final Activity activity, final ApiParams rp, final int page, final ReqCallback<GoodsListResponseAccount> cb) {
        // page is added to the caller's ApiParams, so the object the caller keeps holds it
        // afterwards.
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "QueryFavorite", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    /**
     * The favourites, newest first (isDefaultOrder) or most viewed first.
     */
    public static String getFavList(final Activity activity, final int page, final boolean isDefaultOrder, final ReqCallback<GoodResponse> cb) {
        // withFavOrderCondition fills a new ApiParams with the time or hot ordering, and the set
        // it returns is the one the page key is added to and sent.
        ApiParams rp = (isDefaultOrder ? OrderCondition.Time : OrderCondition.Hot).withFavOrderCondition(new ApiParams());
        rp.add("page", page);
        return AuthMhhHttp.get(activity, formatedUrl(URI_CONSIGN_PRODUCT, "QueryFavorite", rp), cb);
    }

    public static String addGoodsComment(final Activity activity, final String book_id, final String comment, final String to_comment_id, final ReqCallback<Void> cb) {
        // to_comment_id is added every time, even when the caller passes null; how a null value
        // appears in the URL depends on ApiParams.
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment", comment);
        rp.add("to_comment_id", to_comment_id);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "AddGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String addGoodsCommentDaiLian(final Activity activity, final String book_id, final String comment, final String to_comment_id, final ReqCallback<Void> cb) {
        // Sends the same three keys as addGoodsComment, on the dltradeapi goods path.
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment", comment);
        rp.add("to_comment_id", to_comment_id);
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "AddGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String deleteGoodsComment(final Activity activity, final String book_id, final String comment_id, final ReqCallback<Void> cb) {
        // book_id is sent alongside the comment id, so the comment is named within its listing.
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment_id", comment_id);
        String u = formatedUrl(URI_CONSIGN_PRODUCT, "DeleteGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String deleteGoodsCommentDaiLian(final Activity activity, final String book_id, final String comment_id, final ReqCallback<Void> cb) {
        // Uses the same two keys as deleteGoodsComment, on the dltradeapi goods path.
        ApiParams rp = new ApiParams("book_id", book_id);
        rp.add("comment_id", comment_id);
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "DeleteGoodsComment", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String deleteGoodsDaiLian(final Activity activity, final String book_id, final ReqCallback<Void> cb) {
        // Removes a whole dltradeapi listing by book_id, using the lower-case deletegoods action.
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_DAILIAN_PRODUCT, "deletegoods", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String addFav(final Activity activity, final String book_id, final ReqCallback<Void> cb) {
        // The account goods path adds a favourite with CollectFavorite; the product-specific
        // variants further down use other action names.
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_GOOD, "CollectFavorite", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String delFav(final Activity activity, final String book_id, final ReqCallback<Void> cb) {
        // Removes the favourite by book_id on the same account goods path.
        ApiParams rp = new ApiParams("book_id", book_id);
        String u = formatedUrl(URI_GOOD, "DeleteFavorite", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static void submitFeedback(final Activity activity, final String text, final String brand, String systemType, String systemVersion, final ReqCallback<List<Void>> cb) {
        // The title is the first ten characters plus an ellipsis when the text is longer. A
        // 12-character text abcdefghijkl gives abcdefghij..., while a text of exactly 10
        // characters is used whole. text must not be null, because its length is read first.
        final String title = text.length() > 10 ? text.substring(0, 10) + "..." : text;
        ApiParams rp = new ApiParams("title", title);
        rp.add("content", text);
        rp.add("brand", brand);
        rp.add("system_type", systemType);
        rp.add("system_version", systemVersion);
        String u = formatedUrl(URI_CONFIG, "SubmitSuggestion", rp);
        // The String that AuthMhhHttp.get returns is not kept, and this method returns nothing.
        AuthMhhHttp.get(activity, u, cb);
    }

    //获取热门关键字
    public static void getHotKeywords(final Activity activity, String suffix, final ReqCallback<List<String>> cb) {
        ApiParams rp;
        // An empty or null suffix selects the plain hot_keywords entry. Otherwise the suffix is
        // appended, so suffix dq asks for hot_keywords_dq.
        if (TextUtils.isEmpty(suffix)) {
            rp = new ApiParams("type", "hot_keywords");
        } else {
            rp = new ApiParams("type", "hot_keywords_" + suffix);
        }
        String u = formatedUrl(URI_CONFIG, "GetVersion", rp);
        MhhHttp.get(u, cb);
    }

    public static String getTradeList(final Activity activity, final ApiParams rp, final int page, final ReqCallback<TradeListResponseAccount> cb) {
        // page is written into the caller's filter set before the URL is built.
        rp.add("page", page);
        String u = formatedUrl(URI_CONSIGN_ORDER, "TradeList", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getCheckType(Activity activity, String orderid, final ReqCallback<CheckTypeInfo> cb) {
        ApiParams rp = new ApiParams("order_id", orderid);
        // src_code 10 is added as an int inside params, on top of the src_code=10 query key that
        // formatedUrl always writes.
        rp.add("src_code", Integer.valueOf("10").intValue());
        String u = formatedUrl(URI_TRADE, "GetCheckTypes", rp);
        return AuthMhhHttp.get(activity, u, cb);
    }

    public static String getTradeDetail(final String order_id, final MhhReqCallback<TradeAccount> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_TRADE, "TradeDetail", rp);
        // The caller's callback is wrapped so the trade can be completed before the caller sees
        // it; failures are forwarded unchanged.
        return MhhHttp.get(u, new MhhReqCallback<TradeAccount>() {
            @Override
            protected void onSuccess(TradeAccount trade) {
                Gson gson = new Gson();
                // user_memo arrives as a JSON string inside the response and is parsed into
                // userMemo with a new Gson. A null user_memo leaves userMemo null, and malformed
                // JSON throws here, before cb.onResponse is reached.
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
        // QueryTrackLog on the account trade path. The other product kinds have their own track
        // methods further down.
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_TRADE, "QueryTrackLog", rp);
        return MhhHttp.get(u, cb);
    }

    public static String getPwTrack(final String order_id, final MhhReqCallback<TrackResponse> cb) {
        // The play-trade path names this action queryordertrack, in lower case.
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_PEIWAN_ORDER, "queryordertrack", rp);
        return MhhHttp.get(u, cb);
    }

    public static String closeTrade(final String order_id, final ReqCallback<Object> cb) {
        // Sends no cancel_reason, unlike the product-specific close methods that follow.
        ApiParams rp = new ApiParams("order_id", order_id);
        String u = formatedUrl(URI_TRADE, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭寂售交易
    public static String closeJiShouTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        // cancel_reason is sent as given. The consign order path uses the same CloseOrder action
        // name as the account trade path.
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_CONSIGN_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭陪玩交易
    public static String closePeiWanTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        // The play-trade path closes with the cancleOrder action instead of CloseOrder.
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_PEIWAN_ORDER, "cancleOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭首充交易
    public static String closeShouChongTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        // goods_type 3 goes with a close on the dep order path; closeXuChongTrade sends 4 on the
        // condep path.
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        rp.add("goods_type", 3);
        String u = formatedUrl(URI_DEP_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //关闭续充交易
    public static String closeXuChongTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        // The same close as closeShouChongTrade, with goods_type 4 on the condep order path.
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        rp.add("goods_type", 4);
        String u = formatedUrl(URI_GATE_CONDEP_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    /**
     * This sends no goods_type, and it posts to URI_DAILIAN_ORDER.
     */
    public static String closeDaiLianTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_DAILIAN_ORDER, "CloseOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //买家取消订单
    public static String cancelTrade(final String order_id, final String cancel_reason, final ReqCallback<Object> cb) {
        // BuyerCheckCancelOrder on the account trade path, with the reason text passed through
        // unchanged.
        ApiParams rp = new ApiParams("order_id", order_id);
        rp.add("cancel_reason", cancel_reason);
        String u = formatedUrl(URI_TRADE, "BuyerCheckCancelOrder", rp);
        return MhhHttp.get(u, cb);
    }

    //获取临时密码
    public static void getTempAccount(final Activity activity, final String orderId, final ReqCallback<ExpireTime> cb) {
        // deviceId comes from a SystemInfo over the calling Activity. It is sent under the key
        // deviceId, separate from the device_id key that formatedUrl adds from the application
        // context.
        ApiParams rp = new ApiParams("order_id", orderId);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_TRADE, "BuyerGetTempPassword", rp);
        MhhHttp.get(u, cb);
    }

    //获取临时密码, with the application's device id
    public static void getTempAccount(final String orderId, final ReqCallback<ExpireTime> cb) {
        // Builds the same request as the Activity overload, reading the device id from the
        // application instance, for callers that have no Activity.
        ApiParams rp = new ApiParams("order_id", orderId);
        rp.add("deviceId", new SystemInfo(App.getInstance()).getDeviceId());
        MhhHttp.get(formatedUrl(URI_TRADE, "BuyerGetTempPassword", rp), cb);
    }

    //获取寂售游戏帐号 支持重新获取
    public static void getPasswordJiShou(final Activity activity, final String orderId, final ReqCallback<ExpireTime> cb) {
        // deviceId is attached as in getTempAccount, and the consign order path answers with an
        // ExpireTime as well.
        ApiParams rp = new ApiParams("order_id", orderId);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_CONSIGN_ORDER, "BuyerGetPasswordRetry", rp);
        MhhHttp.get(u, cb);
    }

    //买家确认订单
    public static void confirmBuy(final Context activity, final String order_id, final ReqCallback<Object> cb) {
        // Any Context is accepted, because it is read only by SystemInfo to get the deviceId.
        ApiParams rp = new ApiParams("order_id", order_id);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_TRADE, "ConfirmBuy", rp);
        MhhHttp.get(u, cb);
    }

    //买家确认订单, with the application's device id
    public static void confirmBuy(final String order_id, final ReqCallback<Object> cb) {
        // Passes App.getInstance() as the Context, so the deviceId is read from the same
        // application context that formatedUrl uses.
        confirmBuy(App.getInstance(), order_id, cb);
    }

    //寂售确认收货
    public static void confirmBuyJs(final Context activity, final String order_id, final ReqCallback<Object> cb) {
        // The same confirmation as confirmBuy, on the consign order path.
        ApiParams rp = new ApiParams("order_id", order_id);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        String u = formatedUrl(URI_CONSIGN_ORDER, "ConfirmBuy", rp);
        MhhHttp.get(u, cb);
    }

    //买家申请退款
    public static String buyerRefund(final Context activity, final String order_id, final String reason, final int reason_type, final ReqCallback<Object> cb) {
        // The free-text reason and the numeric reason type are sent together with the deviceId
        // read from the given Context.
        ApiParams rp = new ApiParams("order_id", order_id);
        SystemInfo si = new SystemInfo(activity);
        rp.add("deviceId", si.getDeviceId());
        rp.add("apply_refund_reason", reason);
        rp.add("apply_refund_reason_type", reason_type);
        String u = formatedUrl(URI_TRADE, "BuyerApplyRefund", rp);
        return MhhHttp.get(u, cb);
    }

    public static String buyerRefundPartialApply(final int req_from, final String user_client_ip,
                                                 final String order_id, final int apply_refund_type,
                                                 final int apply_refund_reason_type, final String apply_refund_reason,
                                                 final String refund_amount, final String remark,
                                                 String image_list, final ReqCallback<Object> cb) {
        // Every argument is sent. refund_amount and image_list are the caller's Strings, passed
        // unparsed.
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



	/**
	 * 卖家同意部分退款
	 * @param req_from
	 * @param user_client_ip
	 * @param order_id
	 * @param callback
	 */
	public static String sellerAgreePartialRefund(int req_from, String user_client_ip,String order_id, ReqCallback<Object> callback) {
		// The literal path is the same string as URI_TRADE.
		ApiParams params = new ApiParams("req_from", req_from);
		params.add("user_client_ip", user_client_ip);
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "PartialRefundSellerAllow", params), callback);
	}
	
	/**
	 * 卖家拒绝部分退款
	 * @param req_from
	 * @param user_client_ip
	 * @param order_id
	 * @param remark
	 * @param image_list
	 * @param callback
	 */
	public static String sellerRefusePartialRefund(int req_from,String user_client_ip, String order_id, String remark, String image_list, ReqCallback<Object> callback) {
		// remark and image_list are added as given, even when null.
		ApiParams params = new ApiParams("req_from", req_from);
		params.add("user_client_ip", user_client_ip);
		params.add("order_id", order_id);
		params.add("remark", remark);
		params.add("image_list", image_list);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "PartialRefundSellerRefuse", params), callback);
	}
	
	/**
	 * 买家撤销申请部分退款
	 * @param req_from
	 * @param user_client_ip
	 * @param order_id
	 * @param callback
	 */
	public static String buyerCancelPartialRefundApply(int req_from,String user_client_ip,String order_id, ReqCallback<Object> callback) {
		// Takes the same three keys as sellerAgreePartialRefund, with the buyer-side cancel
		// action.
		ApiParams params = new ApiParams("req_from", req_from);
		params.add("user_client_ip", user_client_ip);
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "PartialRefundBuyerCancelApply", params), callback);	
	}
	
	public static void getValidateCode(ReqCallback<Object> callback) {
		// Sends no params of its own, so formatedUrl creates a set holding only the standard keys.
		MhhHttp.get(formatedUrl("/api/accountapi/hps", "SendVerifySms"), callback);
	}
	
	public static void modifyAccount(Context context, String order_id, String name, String id_card, String phone, String valid_code, ReqCallback<Object> callback) {
		// The name, id card and phone fields are sent with the verification code and a deviceId
		// read from the given Context.
		ApiParams params = new ApiParams("order_id", order_id);
		params.add("name", name);
		params.add("id_card", id_card);
		params.add("phone", phone);
		params.add("valid_code", valid_code);
		SystemInfo sysInfo = new SystemInfo(context);
		params.add("deviceId", sysInfo.getDeviceId()); 
		MhhHttp.get(formatedUrl("/api/accountapi/trade", "ModifyMobileAccount", params), callback);
	}
	
	/**
	 * 获取系统消息
	 */
	public static void getSystemMsgList(int page, ReqCallback<SystemMessageResponse> callback){
		// is_read -1 is sent with every page request; the caller chooses only the page.
		ApiParams params = new ApiParams("is_read",-1);
		params.add("page", page);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "QueryMessage", params), callback);
	}
	
	/**
	 * 设置我的消息中心消息状态
	 */
	public static void setMessageStatus(ReqCallback<Object> callback){
		// There are no arguments besides the callback. del_type 1 and msg_id 0 are fixed, so every
		// call sends the same request.
		ApiParams params = new ApiParams("del_type", 1);
		params.add("msg_id", 0);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "SetMessageStatus", params), callback);
	}
	
	
	/**
	 * 获取用户账号信息列表。
	 * @param activity
	 * @param callback
	 */
	public static String getUserInfo(Activity activity, ReqCallback<List<UserAccountInfo>> callback) {
		// Passes a null game_id down the chain, through the two-argument overload to the
		// three-argument one.
		return getUserInfo(activity, null, callback);
	}
	
	/**
	 * 获取用户的指定游戏的账号信息。
	 * @param activity
	 * @param game_id 游戏Id
	 * @param callback
	 */
	public static String getUserInfo(Activity activity, String game_id, ReqCallback<List<UserAccountInfo>> callback) {
		// currency_id defaults to 3 when the caller does not give one.
		return getUserInfo(activity, game_id, 3, callback);
	}
	
	/**
	 * 获取用户的指定游戏和货币类型的账号信息。
	 * @param activity
	 * @param game_id 游戏Id
	 * @param currency_id 货币类型
	 * @param callback
	 */
	public static String getUserInfo(Activity activity, String game_id, int currency_id, ReqCallback<List<UserAccountInfo>> callback) {
		// game_id is added even when null, which is how the shorter overloads reach this method.
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("currency_id", currency_id);
		return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/hps", "RealUserInfo", params), callback); 
	}
	
	public static String getUserRoleInfo(Activity activity, String sdpt, long matrixId, ReqCallback<List<UserRoleInfo>> callback) {
		ApiParams params = new ApiParams();
		params.add("sdpt", sdpt);
		// matrix_id is the id followed by the suffix -0-0, so 42 becomes 42-0-0.
		params.add("matrix_id", matrixId+"-0-0");
		return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "getRoles", params), callback);
	}
	
	public static void login(Context context, String tk, ReqCallback<UserInfo> callback) {
		// Version, device and model data are gathered up front, because the login URL is built
		// later inside the config callback.
		final String appVersion = PackageHelper.getPackageVersion(context);
		SystemInfo systemInfo = new SystemInfo(context);
		String tmpDevice = systemInfo.getDeviceId();
		// Falls back to the log id when SystemInfo reports no device id.
		final String device = StringUtil.isEmpty(tmpDevice) ? systemInfo.getLogId() : tmpDevice;
		// userAgent combines a fixed prefix with the phone model and OS version. It is the only
		// value below that goes through URLEncoder.
		final String userAgent = "gmm/2.0.6(" + systemInfo.getPhoneModel() + ",Android" + systemInfo.getOSVersion() + ")";
		final String brand = systemInfo.getDeviceBrand();
		final String manuFacturer = systemInfo.getPhoneModel();
		final String osVersion = "Android" + systemInfo.getOSVersion();
		
		
		// 先取服务端RSA公钥，用它加密新的随机密钥后再登录
		ReqCallback<ConfigResponse> secKeyCallback = new MhhReqCallback<ConfigResponse>(){

			@Override
			protected void onSuccess(ConfigResponse t) {
				try {
					// sec_rsa_pub_key_10 is one of the types getMultiConfig asks for, so this
					// field is filled by the same response.
					String rsaPubKey = t.sec_rsa_pub_key_10;
					// A new random key is made for this login. The DES calls in this class encrypt
					// with TemplateConfig.RANDOM_KEY, and this is the only place here that calls
					// resetRandomKey.
					String randomKey = TemplateConfig.resetRandomKey();
					// The random key is encrypted with the server's RSA public key and sent as
					// sec_key, so only the holder of the matching private key can recover it.
					String encryptedRandomKey = RSAUtils.encryptByPublicKey(randomKey, RSAUtils.generatePublicKey(rsaPubKey));
					// This URL is built with String.format on its own fixed host rather than
					// through formatedUrl. It carries no params blob and no channel or device_id
					// keys.
					String url = String.format("%s/api/user/login?src_code=%s&app_version=%s&device=%s&tk=%s&user_agent=%s&sec_key=%s&brand=%s&phone_type=%s&operat_system=%s", 
							"https://api.example", "10", appVersion, device, tk, URLEncoder.encode(userAgent), encryptedRandomKey, brand, manuFacturer, osVersion);
					MhhHttp.get(url, callback);
				} catch (Exception e) {
					// If key parsing or encryption throws, the error is only printed and no login
					// request is sent.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(ServiceException e) {
				// Without the key there is no login; the caller hears of the failure.
				callback.onFailure(e);
			}

		};
		// The config request goes out first. The login request is sent only from its success
		// callback, so login cannot start without a fresh public key.
		getMultiConfig(secKeyCallback);
	}
	
	public static String getMultiConfig(ReqCallback<ConfigResponse> callback) {
		// types is one comma-joined list. Each name asks for one config object in a single
		// request, and login reads sec_rsa_pub_key_10 from the result.
		final String types = "signin_10" + "," +
				"loading_page_10" + "," +
				"promotion_10" + "," + 
				"promotion_qudao_10" + "," +
				"dianquan_cfg" + "," +
				"sec_rsa_pub_key_10" + "," + 
				"hongJinBaoNewMsg" + "," +
				"share_type_10" + "," + 
				"common_trade_client_h5_entry_cfg" + "," +
				" cuohe_open_flag" + "," +
				" index_entry_cfg_new_10";
		ApiParams params = new ApiParams("types", types);
		params.add("ret_list_level", 0);
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "GetMultiConfig", params), callback);
	}
	
	public static void logout(Context context, ReqCallback<Void> callback) {
		// Like login, the URL is built by hand without formatedUrl. Here the device comes from
		// getImei, with the log id as fallback, instead of getDeviceId.
		final String appVersion = PackageHelper.getPackageVersion(context);
		SystemInfo systemInfo = new SystemInfo(context);
		String tmpDevice = systemInfo.getImei();
		final String device = StringUtil.isEmpty(tmpDevice) ? systemInfo.getLogId() : tmpDevice;
		String url = String.format("%s/api/user/logout?src_code=%s&app_version=%s&device=%s", "https://api.example", "10", appVersion, device);
		MhhHttp.get(url, callback);
	}
	
	/**
	 * 获取登录游戏的List列表
	 * @param activity
	 * @param callback
	 */
	public static void getLoginGameList(Activity activity, ReqCallback<LoginGameResponse> callback) {
		// The two-argument formatedUrl is used, so only the standard keys are sent.
		AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "QueryLoginApp"), callback);
	}
	
	/**
	 * 获取客服qq地址
	 * @param callback
	 */
	public static String getServiceQQ(ReqCallback<List<ServiceQQ>> callback) {
		// GetVersion with a type reads one named config entry. Many methods in this class use this
		// action with different type values.
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", new ApiParams("type", "kefu_qq")), callback);
	}
	
	/**
	 * 获取游戏的所有平台系统Group列表
	 * @param game_id
	 * @param callback
	 */
	public static String getGameAppPlatformOSList(int game_id, ReqCallback<List<GameArea>> callback) {
		// The same request as getGamePlatformOSList except for the path: the accountapi config
		// path here, the tradeapi config path there.
		ApiParams params = new ApiParams("type", "game_app_os");
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 获取游戏的所有平台系统Group列表
	 * @param game_id
	 * @param callback
	 */
	public static String getGamePlatformOSList(int game_id, ReqCallback<List<GameArea>> callback) {
		// type game_app_os asks the shared GetGameOperatorAreaGroupList action for the platform
		// level of the hierarchy.
		ApiParams params = new ApiParams("type", "game_app_os");
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 币商获取游戏指定平台系统的Operator List列表
	 * @param game_id
	 * @param game_app_os
	 * @param callback
	 */
	public static String getGameOperatorList(int game_id, int game_app_os, ReqCallback<List<GameArea>> callback) {
		// type operator asks for the operator level. The area and group levels below use
		// operatorarea and operatorareagroup on the frontconfigapi path.
		ApiParams params = new ApiParams("type", "operator");
		params.add("game_id", game_id);
		game_app_os = (game_app_os == 0 || game_app_os == 1 || game_app_os == 2) ? game_app_os : -1;
		params.add("game_app_os", game_app_os);  // 0、1、2以外的值传-1
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}

	/**
	 * 获取游戏在指定平台系统和运营商下的Area List列表。
	 * @param game_id
	 * @param game_app_os
	 * @param operator_id
	 * @param goods_type
	 * @param callback
	 */
	public static String getGameOperatorAreaList(int game_id, int game_app_os, int operator_id, int goods_type, ReqCallback<List<GameArea>> callback) {
		// The area level of the hierarchy, filtered by game, platform and operator.
		ApiParams params = new ApiParams("type", "operatorarea");
		params.add("game_id", game_id);
		game_app_os = (game_app_os == 0 || game_app_os == 1 || game_app_os == 2) ? game_app_os : -1;
		params.add("game_app_os", game_app_os);  // 0、1、2以外的值传-1
		// goods_type 0 means no goods filter, so the key is left out. Any other value, for example
		// 5, is sent.
		if(goods_type!=0){
			params.add("goods_type", goods_type);
		}
		params.add("operator_id", operator_id);
		return MhhHttp.get(formatedUrl("/gate/frontconfigapi", "GetGameOperatorAreaGroupList", params), callback);
	}

	/**
	 * 获取游戏在指定平台系统和运营商和区的Group List列表。
	 * @param game_id
	 * @param game_app_os
	 * @param operator_id
	 * @param area_id
	 * @param goods_type
	 * @param callback
	 */
	public static String getGameOperatorAreaGroupList(int game_id, int game_app_os, int operator_id, int area_id, int goods_type, ReqCallback<List<GameArea>> callback) {
		// The deepest level of the same lookup. operator_id and area_id narrow the groups
		// returned, and goods_type follows the same non-zero rule.
		ApiParams params = new ApiParams("type", "operatorareagroup");
		params.add("game_id", game_id);
		game_app_os = (game_app_os == 0 || game_app_os == 1 || game_app_os == 2) ? game_app_os : -1;
		params.add("game_app_os", game_app_os);  // 0、1、2以外的值传-1
		if(goods_type!=0){
			params.add("goods_type", goods_type);
		}
		params.add("operator_id", operator_id);
		params.add("area_id", area_id);
		return MhhHttp.get(formatedUrl("/gate/frontconfigapi", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 获取游戏的Group List列表（上架用）
	 * @param game_id
	 * @param callback
	 */
	public static void getGameOperatorAreaGroupListOnshelf(long game_id, ReqCallback<List<GameArea>> callback) {
		// type group with area_id -1, on the accountapi config path; game_id is a long here.
		ApiParams params = new ApiParams("type", "group");
		params.add("area_id",-1);
		params.add("game_id",game_id);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 获取搜索模板
	 * @param game_id
	 * @param callback
	 */
	public static String getSearchTemplateList(int game_id, ReqCallback<List<SearchTemplate>> callback) {
		// PageTamplate with type 2 gives the search template; getOnShelfTemplate asks the same
		// action with type 1.
		ApiParams params = new ApiParams("type", 2);
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "PageTamplate", params), callback);
	}
	
	/**
	 * 获取筛选模板
	 * @param game_id
	 * @param callback
	 */
	public static String getZbFilterTemplateList(int game_id, ReqCallback<TemplateResponse> callback) {
		// QueryGameTemplate with type 1 and goods_type 1 on the tradeapi config path.
		// getJbFilterTemplateList sends the same key set.
		ApiParams params = new ApiParams("type", 1);
		params.add("goods_type", 1);
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "QueryGameTemplate", params), callback);
	}
	
	/**
	 * 获取筛选模板
	 * @param game_id
	 * @param callback
	 */
	public static String getDlFilterTemplateList(int game_id, ReqCallback<TemplateResponse> callback) {
		// goods_type is the single string 7, 8 (with a space), and type is 3, on the lower-case
		// querygametemplatebytype action.
		ApiParams params = new ApiParams("type", 3);
		params.add("goods_type", "7, 8");
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/gate/frontconfigapi", "querygametemplatebytype", params), callback);
	}
	
	/**
	 * 获取上架模板
	 * @param game_id
	 * @param callback
	 */
	public static String getOnShelfTemplate(long game_id, ReqCallback<OnShelfTemplateResponse> callback) {
		// The same PageTamplate action as getSearchTemplateList, with type 1; game_id is a long.
		ApiParams params = new ApiParams("type", 1);
		params.add("game_id", game_id);	// 游戏Id
		
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "PageTamplate", params), callback);
	}
	
	/**
	 * 根据表单信息获取角色信息。
	 * @param gameId
	 * @param ptid
	 * @param areaId
	 * @param groupId
	 * @param characterID
	 * @param callback
	 */
	public static void getRoleProfile(String gameId, String ptid, String areaId, String groupId, String characterID, ReqCallback<RoleProfileInfo> callback) {
		// All five ids arrive as Strings and are sent as given.
		ApiParams params = new ApiParams();
		params.add("ptid", ptid);
		params.add("game_id", gameId);  
		params.add("area_id", areaId);
		params.add("group_id", groupId);
		params.add("character_id", characterID);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "GetRoleProfile", params), callback);
	}
	
	/**
	 * 上架没有账号信息的提交
	 * @param game_id
	 * @param game_name
	 * @param p_sdid
	 * @param product_type
	 * @param callback
	 */
	public static void registerAccountInfo(long game_id, String game_name, String p_sdid, int product_type, ReqCallback<RegisterResponse> callback) {
		// src_code is added inside params as the string 10, in addition to the src_code query key.
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("game_name", game_name);
		params.add("product_type", product_type);	
		params.add("p_sdid", p_sdid);
		params.add("src_code", "10");	
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "RegisterAccountInfo", params), callback);
	}

	/**
	 * 登记出售的游戏 without a role: only the game is sent.
	 */
	public static void registerAccountInfo(long game_id, String game_name, ReqCallback<RegisterResponse> callback) {
		// The same RegisterAccountInfo action, without p_sdid and product_type.
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("game_name", game_name);
		params.add("src_code", "10");
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "RegisterAccountInfo", params), callback);
	}
	
	/**
	 * 点券上架前检查，看是否能上架
	 * @param p_sdid
	 * @param game_id
	 * @param callback
	 */
	public static void goodsOnshelfPrecheck(String p_sdid, long game_id, ReqCallback<Object> callback) {
		// Asks the dianquan goods path whether this account may list, before any on-shelf call is
		// made.
		ApiParams params = new ApiParams();
		params.add("p_sdid", p_sdid);
		params.add("game_id", game_id);
		MhhHttp.get(formatedUrl("/api/dianquanapi/goods", "GoodsOnShelfPreCheck", params), callback);
	}
	
	/**
	 * 上架前校验短信验证码
	 * @param code
	 * @param validType
	 * @param callback
	 */
	public static void checkSmsForSell(String code, int validType, ReqCallback<Object> callback) {
		// method is null, so formatedUrl leaves out the method key and the path alone names the
		// action. validType is written in camel case, and valid_code in snake case.
		ApiParams params = new ApiParams();
		params.add("validType", validType);
		params.add("valid_code", code);
		
		MhhHttp.get(formatedUrl("/api/accountapi/verifyonshelf", null, params), callback);
	}
	
	/**
	 * 上架前发送或校验短信验证码: an empty code asks the server to send the SMS, any other code
	 * is checked.
	 */
	public static String sendAndCheckSmsForSell(String code, ReqCallback<Object> callback) {
		// Uses the same path as checkSmsForSell but sends no validType.
		ApiParams params = new ApiParams();
		params.add("valid_code", code);
		return MhhHttp.get(formatedUrl("/api/accountapi/verifyonshelf", null, params), callback);
	}

	/**
	 * 账号商品重新上架
	 */
	public static String goodsReShelf(String bookId, ReqCallback<Object> callback) {
		// The action name comes from Method.GoodsReShelf, a constant held outside this class,
		// rather than from a literal.
		ApiParams params = new ApiParams("book_id", bookId);
		return MhhHttp.get(formatedUrl(URI_GOOD, Method.GoodsReShelf, params), callback);
	}

	/**
	 * 发送短信验证码
	 */
	public static void sendSmsForSell(int validType, ReqCallback<Object> callback) {
		// Uses the same SendVerifySms action as getValidateCode, but adds validType.
		ApiParams params = new ApiParams();
		params.add("validType", validType);
		MhhHttp.get(formatedUrl("/api/accountapi/hps", "SendVerifySms", params), callback);
	}
	
	/**
	 * 发送获取密码的短信
	 * @param callback
	 */
	public static void sendSmsShouchong(ReqCallback<SendSmsGetPwd> callback) {
		// scene depfetchpwd is fixed. The SMS gate path has no constant in this class.
		ApiParams params = new ApiParams();
		params.add("scene", "depfetchpwd");
		MhhHttp.get(formatedUrl("/gate/smsapi", "sendsms", params), callback);
	}
	/**
	 * 上架（币商免费）
	 * @param map
	 * @param callback
	 */
	public static void goodsOnShelfForSell(Map<String,Object> map, ReqCallback<GoodsOnShelfResponse> callback) {
		// Every non-null value is copied as its toString(), so numbers and strings both reach the
		// server as text. Null values are skipped, and the map itself must not be null.
		ApiParams params = new ApiParams();
		for(String key:map.keySet()){
			if(map.containsKey(key) && !(map.get(key) == null))
				params.add(key, map.get(key).toString());
		}
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "GoodsOnShelfV2", params), callback);
	}
	
	/**
	 * 币商下架 
	 * @param book_id
	 * @param callback
	 */
	public static void goodsOffShelf(String book_id, ReqCallback<Object> callback) {
		// Takes book_id only, on the account goods path.
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "GoodsOffShelf", new ApiParams("book_id", book_id)), callback);
	}
	/**
	 * 币商网游下架
	 * @param book_id
	 * @param callback
	 */
	public static void commonGoodsOffShelf(String book_id, ReqCallback<Object> callback) {
		// The action is part of the path (/offShelf) and method is null, the form the commonapi
		// goods calls use in this class.
		ApiParams param = new ApiParams("book_id",book_id);
		MhhHttp.get(formatedUrl("/gate/commonapi/goods"+"/offShelf", null, param), callback);
	}
	
	/**
	 * 币商刷新
	 * @param book_id
	 * @param callback
	 */
	public static void goodsRefresh(String book_id, ReqCallback<Object> callback) {
		// Each refresh variant sends only book_id besides the standard keys; they differ only in
		// the path that owns the listing.
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 商品刷新（tradeapi）
	 * @param book_id
	 * @param callback
	 */
	public static void zbjbRefresh(String book_id, ReqCallback<Object> callback) {
		// The tradeapi goods path, shared by the equipment and gold listings.
		MhhHttp.get(formatedUrl("/api/tradeapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 寄售刷新
	 * @param book_id
	 * @param callback
	 */
	public static void jsRefresh(String book_id, ReqCallback<Object> callback) {
		// The consign goods path.
		MhhHttp.get(formatedUrl("/api/consigntradeapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 商品刷新（dltradeapi）
	 * @param book_id
	 * @param callback
	 */
	public static void dlRefresh(String book_id, ReqCallback<Object> callback) {
		// The dltradeapi goods path.
		MhhHttp.get(formatedUrl("/gate/dltradeapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 寄售重新上架
	 * @param activity
	 * @param game_id
	 * @param goods_type
	 * @param game_app_os
	 * @param game_operator_id
	 * @param area_id
	 * @param group_id
	 * @param sdpt
	 * @param p_values
	 * @param p_tips
	 * @param secret
	 * @param book_id
	 * @param callback
	 * @return String
	 */
	public static String goodsJiShouOnReShelf(Activity activity, long game_id, int goods_type, int game_app_os, int game_operator_id, int area_id, int group_id, String sdpt,
			String p_values, String p_tips, String secret, String book_id, MhhReqCallback<GoodsOnShelfResponse> callback) {
		ApiParams params = new ApiParams();
		// src_code goes inside params as the string 10, on top of the query key.
		params.add("game_id", game_id);
		params.add("src_code", "10");	
		params.add("goods_type", goods_type);
		params.add("game_app_os", game_app_os);
		params.add("game_operator_id", game_operator_id);
		params.add("p_values", p_values);
		params.add("p_tips", p_tips);
		try {
			// secret is encrypted only when it is non-empty and not the literal text null. If DES
			// throws, the error is printed and the request still goes out without secret_values.
			if(!StringUtil.isEmpty(secret) && !secret.equals("null"))
				params.add("secret_values", DES.encryptDES(secret, TemplateConfig.RANDOM_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("book_id", book_id);
		// The sdpt argument is sent under the key sdid.
		params.add("sdid", sdpt);
		params.add("area_id", area_id);	
		params.add("group_id", group_id);	
		
		return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/goods", "GoodsReShelf", params), callback);
	}
	/**
	 * 智能寄售重新上架
	 * @param activity
	 * @param game_id
	 * @param goods_type
	 * @param game_app_os
	 * @param game_operator_id
	 * @param area_id
	 * @param group_id
	 * @param sdpt
	 * @param p_values
	 * @param p_tips
	 * @param secret
	 * @param book_id
	 * @param callback
	 * @return String
	 */
	public static String goodsAutoOnReShelf(Activity activity, long game_id, int goods_type, int game_app_os, int game_operator_id, int area_id, int group_id, String sdpt,
			String p_values, String p_tips, String secret, String book_id, MhhReqCallback<GoodsOnShelfResponse> callback) {
		// Sends the same fields as goodsJiShouOnReShelf plus onshelf_type 1, and posts to
		// goodsreshelfAuto.
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("src_code", "10");	
		params.add("goods_type", goods_type);
		params.add("game_app_os", game_app_os);
		params.add("game_operator_id", game_operator_id);
		params.add("p_values", p_values);
		params.add("p_tips", p_tips);
		params.add("onshelf_type", 1);
		try {
			if(!StringUtil.isEmpty(secret) && !secret.equals("null"))
				params.add("secret_values", DES.encryptDES(secret, TemplateConfig.RANDOM_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("book_id", book_id);
		params.add("sdid", sdpt);
		params.add("area_id", area_id);	
		params.add("group_id", group_id);	
		
		return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/goods", "goodsreshelfAuto", params), callback);
	}
	
	/**
	 * 上架编辑重新上架
	 * @param activity
	 * @param map
	 * @param callback
	 */
	public static void GoodsEditReshelf(Activity activity, Map<String, Object> map, ReqCallback<GoodsOnShelfResponse> callback) {
		// Uses the same map-to-params copy as goodsOnShelfForSell, but goes through AuthMhhHttp
		// with the Activity.
		ApiParams params = new ApiParams();
		for(String key:map.keySet()){
			if(map.containsKey(key) && !(map.get(key) == null))
				params.add(key, map.get(key).toString());
		}
		AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/goods", "GoodsEditReshelf", params), callback);
	}
	
	
	/**
	 * 上传视频
	 * @param order_id
	 * @param video
	 * @param cb
	 */
	public static String uploadVideo(String order_id, File video, ReqCallback<ItemPic> cb) {
		// A POST with the file as its body. filename is taken from the File, so video must not be
		// null, and the URL still carries the params blob.
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		params.add("filename", video.getName());
		return MhhHttp.post(formatedUrl("/api/consigntradeapi/uploadvideo", null, params), video, cb);
	}
	
	/**
	 * 上传图片
	 * @param game_id
	 * @param bookId
	 * @param bmp
	 * @param cb
	 */
	public static String uploadImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		// area_id and group_id are fixed at 0. The four bitmap uploads send the same keys and
		// differ only by path.
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		return MhhHttp.post(formatedUrl("/api/accountapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 寄售上传图片
	 * @param game_id
	 * @param bookId
	 * @param bmp
	 * @param cb
	 */
	public static String uploadJishouImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		// Uses the consign path for the upload.
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		return MhhHttp.post(formatedUrl("/api/consigntradeapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 上传退款图片
	 */
	public static String uploadRefundImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		// Uses the commonapi upload path, the same one uploadEvalImage uses.
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		return MhhHttp.post(formatedUrl("/api/commonapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 上传评价图片
	 */
	public static void uploadEvalImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		// Builds the same request as uploadRefundImage but drops the String result.
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		MhhHttp.post(formatedUrl("/api/commonapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 删除图片
	 * @param id 图片的Id
	 * @param cb
	 */
	public static void deleteImageById(int id, ReqCallback<Object> cb) {
		// Deletes by the numeric image id alone, with no book_id.
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "DeleteImage", new ApiParams("id", id)), cb);
	}
	
	/**
	 * 设置封面图片
	 * @param book_id
	 * @param thumbnail
	 * @param cb
	 */
	public static void setImageCover(String book_id, String thumbnail, ReqCallback<Object> cb) {
		// thumbnail names the image that becomes the cover of the book_id listing.
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("thumbnail", thumbnail);
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "SetThumbnailImage", params), cb);
	}
	
	/**
	 * 卖家验号
	 * @param order_id 订单id
	 */
	public static String refundSellerStartVerify(String order_id, ReqCallback<Object> cb) {
		// SellerApplyVerify on the account trade path, sent with order_id only.
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "SellerApplyVerify", new ApiParams("order_id", order_id)), cb);
	}
	
	/**
	 * 卖家同意退款
	 * @param order_id 订单id
	 */
	public static void sellerAllowRefund(String order_id, ReqCallback<Object> cb) {
		// The account trade path; the cloud variant below uses the same action name on
		// /gate/cloud.
		MhhHttp.get(formatedUrl("/api/accountapi/trade", "SellerAllowRefund", new ApiParams("order_id", order_id)), cb);
	}
	
	/**
	 * 卖家拒绝退款
	 * @param order_id 订单id
	 */
	public static String sellerRefuseRefund(String order_id, String refuse_refund_reason, String image_verify, ReqCallback<Object> cb) {
		// The refusal reason and the image list string are passed as given.
		ApiParams params = new ApiParams("order_id", order_id);
		params.add("refuse_refund_reason", refuse_refund_reason);
		params.add("image_list", image_verify);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "SellerRefuseRefund", params), cb);
	}
	/**
	 * 卖家同意退款
	 * @param order_id 订单id
	 */
	public static void sellerAllowRefundForCloud(String order_id, ReqCallback<Object> cb) {
		// The cloud variants send the same keys and action names as the account trade ones, on the
		// /gate/cloud path.
		MhhHttp.get(formatedUrl("/gate/cloud", "SellerAllowRefund", new ApiParams("order_id", order_id)), cb);
	}
	/**
	 * 卖家拒绝退款
	 * @param order_id 订单id
	 */
	public static String sellerRefuseRefundForCloud(String order_id, String refuse_refund_reason, String image_verify, ReqCallback<Object> cb) {
		// Takes the same three keys as sellerRefuseRefund.
		ApiParams params = new ApiParams("order_id", order_id);
		params.add("refuse_refund_reason", refuse_refund_reason);
		params.add("image_list", image_verify);
		return MhhHttp.get(formatedUrl("/gate/cloud", "SellerRefuseRefund", params), cb);
	}
	
	
	/**
	 * 我购买的商品确认下单
	 * @param order_id
	 * @param callback
	 */
	public static String checkBuy(String order_id, ReqCallback<SimpleTradeModel> callback) {
		// SimpleTradeDetail on the account trade path, parsed into SimpleTradeModel.
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "SimpleTradeDetail", params), callback);
	}
	/**
	 * 我购买的商品确认下单
	 * @param order_id
	 * @param callback
	 */
	public static String checkBuyJiShou(String order_id, ReqCallback<SimpleTradeModel> callback) {
		// The same action on the consign order path.
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/consigntradeapi/order", "SimpleTradeDetail", params), callback);
	}
	



    // 首充 订单详情
    public static String checkBuyShouChong(String orderId, final ReqCallback<SimpleTradeModel> cb) {
        // Uses TradeDetail on the dep order path, but still parses into SimpleTradeModel.
        ApiParams apiParams = new ApiParams();
        apiParams.add("order_id", orderId);

        return MhhHttp.get(formatedUrl("/gate/depapi/order", "TradeDetail", apiParams), cb);
    }

    // 续充
    public static String checkBuyXuChong(String orderId, final ReqCallback<SimpleTradeModel> cb) {
        // TradeDetail on the condep order path, also parsed into SimpleTradeModel.
        ApiParams apiParams = new ApiParams();
        apiParams.add("order_id", orderId);

        return MhhHttp.get(formatedUrl("/gate/condepapi/order", "TradeDetail", apiParams), cb);
    }

    // 陪玩 订单状态
    public static String checkBuyPeiWan(String orderId, final ReqCallback<SimpleTradeModel> cb) {
        // queryOrderStatus on the play order path, the same action that getPeiWanTradeDetail
        // calls.
        ApiParams apiParams = new ApiParams();
        apiParams.add("order_id", orderId);
        return MhhHttp.get(formatedUrl("/gate/playtradeapi/order", "queryOrderStatus", apiParams), cb);
    }

    // 购买商品
    public static void buyGoods(Activity activity, String book_id, int product_type, int goods_type, String pre_order_id, final ReqCallback<TradeAccount> cb) {
        // mid_account is fixed rather than taken from the caller, and pre_order_id is passed as
        // given.
        ApiParams apiParams = new ApiParams();
        apiParams.add("book_id", book_id);
        apiParams.add("mid_account", "alipay");
        apiParams.add("product_type", product_type);
        apiParams.add("goods_type", product_type);
        apiParams.add("account_insurance", goods_type);
        apiParams.add("pre_order_id", pre_order_id);

        AuthMhhHttp.get(activity, formatedUrl("/gate/accounttradeapi/order", "BuyGoods", apiParams), cb);
    }

    public static String queryUserInfo(Activity activity, final ReqCallback<UserInfo> cb) {
        // type 1 with PhoneUserInfoControl returns the signed-in user's profile; the _Other
        // variants below look up another user.
        ApiParams params = new ApiParams();
        params.add("type", 1);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "PhoneUserInfoControl", params), cb);
    }

    public static String updateUserInfo(Activity act, final String field, final String value, final ReqCallback<Object> cb) {
        ApiParams params = new ApiParams();
        params.add("field", field);
        params.add("value", value);
        // The wrapper updates the local session only after the server has accepted the change.
        return AuthMhhHttp.get(act, formatedUrl("/api/accountapi/config", "UpdateProfile", params), new MhhReqCallback<Object>() {

            @Override
            protected void onSuccess(Object response) {
                // Only nickname, image_id, u_qq and u_email are mirrored into Session.UserInfo.
                // Any other field is still sent but changes nothing locally.
                if ("nickname".equals(field)) {
                    Session.UserInfo.nickname = value;
                } else if ("image_id".equals(field)) {
                    Session.UserInfo.image_id = value;
                } else if ("u_qq".equals(field)) {
                    Session.UserInfo.u_qq = value;
                } else if ("u_email".equals(field)) {
                    Session.UserInfo.u_email = value;
                }
                // Session.save() runs before cb.onResponse, so a listener that reads the session
                // sees the new value already stored. Session.UserInfo must be non-null whenever
                // one of the four names matches.
                Session.save();
                cb.onResponse(response);
            }

            @Override
            public void onFailure(ServiceException error) {
                cb.onFailure(error);
            }
        });
    }

    public static void uploadUserImage(Bitmap b, ReqCallback<PicUrl> cb) {
        // With null params, formatedUrl builds a set holding only the standard keys, and the
        // bitmap is sent as the POST body.
        MhhHttp.post(formatedUrl("/api/accountapi/picupload", null, null), b, cb);
    }

    public static void getCancelTradeReasonList(int role, boolean isPurchase, final ReqCallback<List<String>> cb) {
        // role 1 picks the buyer reason lists and role 2 the seller ones; isPurchase picks
        // before_pay over before_check_goods. For example, role 2 with isPurchase false reads
        // before_check_goods_seller_cancelorder_reason.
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
            // Any other role returns at once: no request is made and the callback is never called.
            return;
        }

        MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    /**
     * The reasons for cancelling a paid trade before the goods are checked.
     */
    public static void getCancelTradeReasonList(int role, final ReqCallback<List<String>> cb) {
        getCancelTradeReasonList(role, false, cb);
    }

    // 设置验货类型
    public static String setBuyerCheckType(Activity activity, String orderId, int type, final ReqCallback<Object> cb) {
        // type is the check kind the buyer chose, sent with the order id.
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("type", type);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "BuyerCheckType", params), cb);
    }

    // 验货 设置邮箱
    public static String setCheckReq(Activity activity, String orderId, int type, String userReq, final ReqCallback<Object> cb) {
        // The same BuyerCheckType action as setBuyerCheckType, with user_req added.
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("type", type);
        params.add("user_req", userReq);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "BuyerCheckType", params), cb);
    }
    
    public static String setQQCheckTime(Activity activity, String orderId, int type, String qq, String date, final ReqCallback<Object> cb) {
        // The contact value is sent twice, as buyer_qq and as user_req. check_time is the caller's
        // date string, sent unparsed.
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("type", type);
        params.add("check_time", date);
        params.add("buyer_qq", qq);
        params.add("user_req", qq);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "BuyerCheckType", params), cb);
    }

    // 查询已验证的账号图片
    public static String queryImgUrl(Activity activity, String orderId, int type, final MhhReqCallback<List<String>> cb) {
        ApiParams params = new ApiParams("book_id", orderId);
        params.add("state", type);

        return AuthMhhHttp.get(activity, formatedUrl("/service/call", "GetVerifiedAccountImages", params), cb);
    }

    // 购买
    public static String confirmBuy(Activity activity, int src_code, String orderId, final MhhReqCallback<Object> cb) {
        // src_code is the caller's int, added inside params alongside the fixed query key.
        ApiParams params = new ApiParams("order_id", orderId);
        params.add("src_code", src_code);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "ConfirmBuy", params), cb);
    }

    // 查询手机绑定信息
    public static String getUserSnidInfo(Activity activity, String phone_num, final MhhReqCallback<UserSndaIdResponse> cb) {
        // The phone number is the only key besides the standard ones.
        ApiParams params = new ApiParams("phone", phone_num);

        return AuthMhhHttp.get(activity, formatedUrl("/gate/userapi", "GetUserSnidInfo", params), cb);
    }

    // 修改帐号密码
    public static String modifyAccountV2(Activity activity, int src_code, String orderId, String oldPhonePass, String newPhonePass, String newSndaPass, String phone, boolean noConfigPayPass, String payPass, final MhhReqCallback<IsBindWallet> cb) {
        // src_code starts the set here as the caller's int.
        ApiParams params = new ApiParams("src_code", src_code);
        params.add("order_id", orderId);
        params.add("bind_phone", oldPhonePass);
        params.add("phone", newPhonePass);
        params.add("pass_word", newSndaPass);
        params.add("customer_acc", phone);

        // valid_code is sent only when noConfigPayPass is false.
        if (!noConfigPayPass) {
            params.add("valid_code", payPass);
        }

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "ModifyAccountV2", params), cb);
    }

    // 购买账号 修改注册
    public static String updateRegister(Activity activity, int srcCode, String orderId, String accountName, String phoneNum, String mibaoQuestion1, String mibaoAnswer1, String mibaoQuestion2, String mibaoAnswer2, String userQQ, String userTel, String userAddress, final MhhReqCallback<Object> cb) {
        // All the registration fields go to UpdateRegister in one request.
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
        // cancel_reason is the caller's text, sent with the order id.
        ApiParams params = new ApiParams("src_code", src_code);
        params.add("cancel_reason", reason);
        params.add("order_id", orderId);

        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "CancelPayedOrder", params), cb);
    }

    // 版本更新
    public static void checkUpdate(String deviceId, String version, String channelCode, final ReqCallback<CheckUpdateResponse> cb) {
        // The device id is sent under two keys, deviceId and device_id, and formatedUrl then adds
        // device_id from the application context as well.
        ApiParams params = new ApiParams("client_version", version);
        params.add("deviceId", deviceId);
        params.add("device_id", deviceId);
        params.add("channel_code", channelCode);

        if (Session.UserInfo != null) {
            if (StringUtil.isNotEmpty(Session.UserInfo.b_uid)) {
                L.d("van--", Session.UserInfo.b_uid);
            }
        }

        MhhHttp.get(formatedUrl("/api/accountapi/config", "CheckUpdate", params), cb);
    }

    // 商品修改
    public static void modifyGoods(Activity act, Map<String, Object> map, final ReqCallback<SmsInfo> cb) {
        // Copies every non-null map value as its toString(), like goodsOnShelfForSell. The map
        // must not be null.
        ApiParams params = new ApiParams();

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
        // Fire and forget: the empty onSuccess drops the response, and the method returns nothing.
        MhhHttp.get(formatedUrl("/api/accountapi/config", "PvLog", params), new MhhReqCallback<Void>() {

            @Override
            protected void onSuccess(Void response) {

            }
        });
    }

    // 买家查询支付状态
    public static void queryPaymentStatus(Activity activity, String orderId, final ReqCallback<PaymentStatus> cb) {
        // QueryPaymentStatus on the account trade path.
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "QueryPaymentStatus", params), cb);
    }

    // 寄售 查询支付状态
    public static void queryPaymentStatusJiShou(Activity activity, String orderId, final ReqCallback<PaymentStatus> cb) {
        // The same query on the consign order path.
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/order", "QueryPaymentStatus", params), cb);
    }

    // 买家删除订单
    public static void deleteOrder(Activity activity, String orderId, final ReqCallback<Object> cb) {
        // DeleteOrder on the account trade path, with order_id only.
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "DeleteOrder", params), cb);
    }

    // 买家进入催单页面
    public static void getUrgeInfo(Activity activity, String orderId, final ReqCallback<UrgeInfo> cb) {
        // Reads the data for the urge screen; urgeOrder below sends the urge itself.
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "GetUrgeInfo", params), cb);
    }

    // 查询用户信息
    public static String queryOtherUserInfoWithUid(Activity activity, String uid, final ReqCallback<UserInfo> cb) {
        // Looks up another user by b_uid; queryOtherUserInfoWithMid does the same by mid.
        ApiParams params = new ApiParams();
        params.add("type", 1);
        params.add("b_uid", uid);
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "PhoneUserInfoControl_Other", params), cb);
    }

    // 查询用户信息
    public static String queryOtherUserInfoWithMid(String mid, final ReqCallback<UserInfo> cb) {
        // Uses the same action and type as the b_uid lookup, keyed by mid instead.
        ApiParams params = new ApiParams();
        params.add("type", 1);
        params.add("mid", mid);
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "PhoneUserInfoControl_Other", params), cb);
    }

    // 卖家信息
    public static String getSellerInfo(String uid, final ReqCallback<SellerInfo> cb) {
        // The seller's id goes under query_b_uid.
        ApiParams params = new ApiParams();
        params.add("query_b_uid", uid);
        return MhhHttp.get(formatedUrl("/gate/userapi", "getsellerinfo", params), cb);
    }

    // 订单评价
    public static String goEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        // rate is the star count, while survey and image_list are JSON strings prepared by the
        // caller.
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "EvalOrde", params), cb);
    }

    // 点券 订单评价
    public static String goDqEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        // Takes the same five keys as goEvalOrder; the evaluation variants differ only by path.
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("rate", star);
        params.add("remark", content);
        params.add("survey", tagJson);
        params.add("image_list", tagImgsJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "EvalOrder", params), cb);
    }

    // 装备 订单评价
    public static String goZbEvalOrder(Activity activity, String orderId, int star, String content, String tagJson,
            String tagImgsJson, final MhhReqCallback<Object> cb) {
        // goJbEvalOrder sends exactly this request, since both use the tradeapi order path.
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
        // The consign order path.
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
        // The dep order path.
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
        // The condep order path.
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
        // report_type is the caller's int and image_list a JSON string; the follow-up evaluation
        // uses EvalOrderMore.
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "EvalOrderMore", params), cb);
    }

    // 点券 追加评价
    public static String goDqEvalMore(Activity activity, String orderId, String content, int reportType,
            String imgListJson, final MhhReqCallback<Object> cb) {
        // The same follow-up keys, on the dianquan order path.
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
        // goJbEvalMore and goZbEvalMore build identical requests on the tradeapi order path.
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
        // The consign order path.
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
        // The dl order path, with the same five evaluation keys.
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
        // The dl follow-up evaluation, with the same four keys as goEvalMore.
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        params.add("remark", content);
        params.add("report_type", reportType);
        params.add("image_list", imgListJson);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "EvalOrderMore", params), cb);
    }

    // 查询买家评价配置
    public static String getBuyerEvalConfig(final ReqCallback<BuyerSurveyResponse> cb) {
        // GetVersion with type buyer_survey; the seller variant below differs only in the type.
        ApiParams params = new ApiParams("type", "buyer_survey");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询卖家评价配置
    public static String getSellererEvalConfig(final ReqCallback<BuyerSurveyResponse> cb) {

        // type seller_survey, parsed into the same BuyerSurveyResponse.
        ApiParams params = new ApiParams("type", "seller_survey");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询退款/拒绝退款 原因
    public static String getRefundReasonListZhuangBei(final ReqCallback<List<RefundReasonResponse>> cb) {
        // The refund_reason_item entry, parsed as a list of reasons.
        ApiParams params = new ApiParams("type", "refund_reason_item");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询退款/拒绝退款 原因
    public static String getRefundReasonListAccount(final String type, final ReqCallback<List<RefundReasonResponse>> cb) {
        // type is the caller's config name, so any GetVersion entry that parses as a reason list
        // can be read.
        ApiParams params = new ApiParams("type", type);
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 查询退款/拒绝退款 原因
    public static String getRefundReasonListCommonGoods(final ReqCallback<Map<String, Object>> cb) {
        // Parsed as a raw Map rather than a model class.
        ApiParams params = new ApiParams("type", "refund_reason_common");
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", params), cb);
    }

    // 获取Banner广告列表
    public static String getBannerList(final ReqCallback<BannerResponse> cb) {
        // No params: only the standard keys are sent.
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetAdvertiseInfo"), cb);
    }

    // 获取公告列表
    public static String getNoticeList(final ReqCallback<NoticeResponse> cb) {
        // No params: only the standard keys are sent.
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetNoticeList"), cb);
    }

    // 催单
    public static void urgeOrder(Activity activity, String orderId, final ReqCallback<UrgeOrderRsp> cb) {
        // UrgeOrder sends the urge; getUrgeInfo reads the screen data.
        ApiParams params = new ApiParams("order_id", orderId);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "UrgeOrder", params), cb);
    }

    //点券充值状态查询
    public static void CheckMoSmsReceived(Activity activity, String b_uid, String order_id, final ReqCallback<CheckMoSmsReceivedResponse> cb) {
        // b_uid and order_id identify the charge whose incoming SMS is checked.
        ApiParams params = new ApiParams("b_uid", b_uid);
        params.add("order_id", order_id);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/trade", "CheckMoSmsReceived", params), cb);
    }

    // 删除消息
    public static void deleteMessage(Activity activity, String ids, final ReqCallback<Object> cb) {
        // msg_ids is one string holding all ids, already joined by the caller.
        ApiParams params = new ApiParams("msg_ids", ids);
        AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "DeleteMessages", params), cb);
    }

    // 电券分页获取商品数据
    public static String getDianQuanList(final ApiParams apiParams, int page, final ReqCallback<GoodsListResponseDianQuan> cb) {
        // apiParams must already hold a numeric game_id, because the success handler reads it back
        // with Integer.valueOf.
        apiParams.add("page", page);
        return MhhHttp.get(formatedUrl("/api/dianquanapi/goods", "SearchGoodsList", apiParams), new MhhReqCallback<GoodsListResponseDianQuan>() {

            @Override
            protected void onSuccess(GoodsListResponseDianQuan response) {
                // Every result is tagged with the requested game_id before cb sees the list.
                response.addBuyerGameId(Integer.valueOf(apiParams.get("game_id")));
                cb.onResponse(response);
            }

        });
    }

    // 电券分页获取商品数据
    public static String getDianQuanListAndBuyFlag(final ApiParams apiParams, int page, final ReqCallback<GoodsListResponseDianQuan> cb) {
        apiParams.add("page", page);
        // Uses the same game_id rule as getDianQuanList, on the order path's
        // SearchGoodsListAndBuyFlag.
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
        ApiParams params = new ApiParams();
        // Empty params: only the standard keys go out.
        return  AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","QueryLastShelfAccount",params),cb);
    }

    //查询账号收益余额
    public static  String  queryDianQuanBalance(Activity activity ,String sdid, final MhhReqCallback<DianQuanBalance> cb){
        // p_sdid names the account whose balance is read.
        ApiParams params = new ApiParams("p_sdid",sdid);
        return  AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","QueryDianQuanBalance",params),cb);
    }

    //电券出售下架
    public static  String  dianQuanOffShelf(Activity activity ,String bookId, final MhhReqCallback<Object> cb){
        // Takes book_id only, through AuthMhhHttp.
        ApiParams params = new ApiParams("book_id",bookId);
        return  AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsOffShelf",params),cb);
    }

    //电券出售商品列表
    public static  String  getMyDianQuanList(Activity act, int state, int pageNo, final MhhReqCallback<MyDianQuanListResponse> cb){
        // state filters the seller's listings; page is added after it.
        ApiParams params = new ApiParams("state",state);
        params.add("page", pageNo);
        return  AuthMhhHttp.get(act,formatedUrl("/api/dianquanapi/goods","GetMyGoodsList",params),cb);
    }




    public static String getMyZhunagBeiList(Activity activity, long gameId, int goodsType, int states, int page, final MhhReqCallback<MyZhuangBeiListResponse> cb) {
        ApiParams params=
                new ApiParams("state", states);
        // game_id is left out when it is 0.
        if(gameId!=0)
            params.add("game_id", gameId);
        // add returns the set, so goods_type and page are chained onto it.
        params.add("goods_type", goodsType).add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/api/tradeapi/goods", "GetMyGoodsList", params), cb);
    }


    public static String getMyCommonGoodsList(Activity activity, long gameId, int goodsType, int states, int page, final MhhReqCallback<MyCommonGoodsListResponse> cb) {
        // getMyCommonGoodsList and getMyJiShouList build identical requests on the consign goods
        // path; only the response type differs.
        ApiParams params=
                new ApiParams("state", states);
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_type", goodsType).add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/api/consigntradeapi/goods", "GetMyGoodsList", params), cb);
    }

    public static String getMyJiShouList(Activity activity, long gameId, int goodsType, int states, int page, final MhhReqCallback<MyJiShouListResponse> cb) {
        // See getMyCommonGoodsList; only the parsed type differs.
        ApiParams params=
                new ApiParams("state", states);
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_type", goodsType).add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/api/consigntradeapi/goods", "GetMyGoodsList", params), cb);
    }

    public static String getMyJinbiList(Activity activity, long gameId, int goodsType, int states, int page, int tradeMode, final MhhReqCallback<MyJinBiListResponse> cb) {
        ApiParams params=
                new ApiParams("state", states);
        // game_id is left out when it is 0, as in the other my-list calls.
        if(gameId!=0)
            params.add("game_id", gameId);
        params.add("goods_type", goodsType).add("page", page);
        // trade_mode is sent only when non-zero.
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
        // goods_types 7, 8 covers both dl kinds, the values that dlOffShelf maps to its demand and
        // service actions.
        params.add("goods_types", "7, 8").add("page", page);

        return AuthMhhHttp.get(activity,

                formatedUrl("/gate/dltradeapi/goods", "MyGoodsList", params), cb);
    }

    public static String getDianQuanDetail(final int game_id, String book_id, final MhhReqCallback<DianQuan> cb) {

        // return_extra_info 1 is always set.
        ApiParams params = new ApiParams("book_id", book_id);
        params.add("game_id", game_id).add("return_extra_info", 1);

        // The wrapper tags the detail with the requested game_id before cb sees it.
        return MhhHttp.get(formatedUrl("/api/dianquanapi/goods",
                "GetGoodStatus", params), new MhhReqCallback<DianQuan>() {
            @Override
            protected void onSuccess(DianQuan response) {
                response.addBuyerGameId(game_id);
                cb.onResponse(response);
            }

        });
    }

    public static String getDianQuanTradeDetail(String orderId, MhhReqCallback<TradeDianQuan> cb) {
        // TradeDetail on the dianquan order path.
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order",
                "TradeDetail", new ApiParams("order_id", orderId)), cb);
    }

    public static String getDianQuanTradeList(Activity activity, ApiParams params, int page, final MhhReqCallback<TradeListResponseDianQuan> cb) {
        // page is added to the caller's filter set.
        params.add("page", page);

        return AuthMhhHttp.get(activity,
                formatedUrl("/api/dianquanapi/order", "TradeList", params), cb);
    }

    public static String QueryDianQuanBalance(Activity activity,String p_sdid, int currencyId, final MhhReqCallback<DianQuanBalance> cb) {
        // currency_id is chained onto the p_sdid set inline.
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","QueryDianQuanBalance",new ApiParams("p_sdid",p_sdid).add("currency_id", currencyId)),cb);
    }



    public static String DianQuanOnShelf(Activity activity,ApiParams params, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        // The caller builds the full parameter set; these three methods only pick the action.
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsOnShelf",params),cb);
    }
    public static String DianQuanModify(Activity activity,ApiParams params, final MhhReqCallback<Object> cb) {
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsModify",params),cb);
    }
    public static String DianQuanReShelf(Activity activity,ApiParams params, final MhhReqCallback<GoodsReshelfResponse> cb) {
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/goods","GoodsReShelf",params),cb);
    }

    public static String QueryLastBuyAccount(Activity activity, MhhReqCallback<BuyerAccountInfo> cb) {
        // The two-argument formatedUrl is used, so only the standard keys are sent.
        return AuthMhhHttp.get(activity,formatedUrl("/api/dianquanapi/order","QueryLastBuyAccount"),cb);
    }

    public static String SellerModifyPrice(Activity activity,String price,String order_id, ReqCallback<SmsInfo> cb){
        // amount is the new price as text, sent with the order id; the consign variant below
        // differs only by path.
        ApiParams params=new ApiParams("amount",price).add("order_id",order_id);
        return AuthMhhHttp.get(activity,formatedUrl("/api/accountapi/trade","SellerModifyPrice",params),cb);
    }
    public static String SellerModifyPriceJiShou(Activity activity,String price,String order_id, ReqCallback<SmsInfo> cb){
        // The consign order path.
        ApiParams params=new ApiParams("amount",price).add("order_id",order_id);
        return AuthMhhHttp.get(activity,formatedUrl("/api/consigntradeapi/order","SellerModifyPrice",params),cb);
    }

    public static String getDianQuanTrack(String orderId, MhhReqCallback<TrackResponse> cb) {
        // QueryTrackLog on the dianquan order path.
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order", "QueryTrackLog",
                new ApiParams("order_id", orderId)), cb);
    }

    public static String closeDianQuanTrade(String orderId, ReqCallback<Object> cb) {
        // Sends order_id only, with no reason.
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order", "CloseOrder",
                new ApiParams("order_id", orderId)), cb);
    }

    public static void deleteDianQuanOrder(Activity activity, String orderId, ReqCallback<Object> cb) {
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "DeleteOrder",
                new ApiParams("order_id", orderId)), cb);
    }

    public static void queryDianQuanPaymentStatus(Activity activity, String orderId, ReqCallback<PaymentStatus> cb) {
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "QueryPaymentStatus",
                new ApiParams("order_id", orderId)), cb);
    }

    /**
     * mid_account is fixed; quantity and the buyer's sdid and account come from the caller.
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

    public static void wantBuyDianQuan(Activity activity, int gameId, String price, String buyerId, String buyerAccount,
                                   int quantity, int currencyId, int areaId, int gameServerId, ReqCallback<TradeDianQuan> cb) {
        // price stays a String, and mid_account is fixed as in buyDianQuan.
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
        // PayAgain on the dianquan order path.
        AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/order", "PayAgain",
                new ApiParams("order_id", orderId)), cb);
    }


    public static String checkDianQuanBuy(String orderId, ReqCallback<SimpleTradeModel> cb) {
        // SimpleTradeDetail on the dianquan order path.
        ApiParams params = new ApiParams();
        params.add("order_id", orderId);
        return MhhHttp.get(formatedUrl("/api/dianquanapi/order", "SimpleTradeDetail", params), cb);
    }

    public static String getDianQuanFavList(Activity activity, ApiParams params, int page, ReqCallback<GoodsListResponseDianQuan> cb) {
        // page is added to the caller's set.
        params.add("page", page);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods",
                "QueryFavorite", params), cb);
    }

    public static String addDianQuanFav(Activity activity, int gameId, String bookId, ReqCallback<Object> cb) {
        // Each favourite call for this product sends game_id with book_id.
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods", "AddFavorite", params), cb);
    }

    /**
     * 是否被收藏
     */
    public static String isDianQuanFav(Activity activity, int gameId, String bookId, ReqCallback<IsFavoriteResponse> cb) {
        // IsFavorite returns an IsFavoriteResponse for one listing.
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods", "IsFavorite", params), cb);
    }

    public static String delDianQuanFav(Activity activity, int gameId, String bookId, MhhReqCallback<Object> cb) {
        // Takes the same two keys as addDianQuanFav.
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("game_id", gameId);
        return AuthMhhHttp.get(activity, formatedUrl("/api/dianquanapi/goods", "DeleteFavorite", params), cb);
    }

    public static String getAdInfo(int gameId, ReqCallback<GetAdInfo> cb) {
        // game_id picks the ad set.
        ApiParams params = new ApiParams();
        params.add("game_id", gameId);
        return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetAdInfo", params), cb);
    }

    /**************************** 发票邮寄*************************************/
    public static String ApplyInvoice(final int type,final String order_id, InvoiceMailAddress addr, int invoice_type_id,
                                      String invoice_title, int invoice_title_type, MhhReqCallback<Object> cb) {
        // goods_type comes from the type argument, while type itself is fixed at 1. express_type
        // is also fixed at 1.
        ApiParams params = new ApiParams();
        params.add("order_id",order_id);
        params.add("type",1);
        params.add("goods_type",type);
        // addr must not be null, because five of its fields are read here before any request is
        // made.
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


    public static String ApplyJishouInvoice(final int type,final String order_id, InvoiceMailAddress addr, int invoice_type_id,
                                      String invoice_title, int invoice_title_type, MhhReqCallback<Object> cb) {
        // Sends the same keys as ApplyInvoice, on the consign order path.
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
        // The detail calls in this block send only order_id; the path picks the product and the
        // callback type picks the model.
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
     * sms_verify_code and sms_context_id are chained onto the order id in one statement.
     */
    public static String getAccountPwd(Activity activity, String order_id, String validContext, String smsContextId, MhhReqCallback<DepAccountPwd> cb) {
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("sms_verify_code", validContext).add("sms_context_id", smsContextId);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/depapi/order", "fetchaccountpwd", params), cb);
    }



    public static String getAccountPwdDaiLian(Activity activity, String order_id, String validContext, MhhReqCallback<DaiLianAccountPwd> cb) {
        // The dl code goes under validContext, in camel case.
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("validContext", validContext);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "fetchaccountinfo", params), cb);
    }

    public static String getXuChongTradeDetail(Activity activity, final String order_id, final MhhReqCallback<TradeCondep> callback) {
        // TradeDetail on the condep order path.
        return AuthMhhHttp.get(activity, formatedUrl("/gate/condepapi/order", "TradeDetail",
                new ApiParams("order_id", order_id)), callback);
    }


    public static String deleteOrderJiShou(Activity activity, String orderId, ReqCallback<Object> cb){
        // The consign form sends order_id with no buyer flag.
        return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/order", "DeleteOrder",
                new ApiParams("order_id", orderId)), cb);
    }

    /**
     * deleteOrderXuChong and deleteOrderShouChong send the id under order_ids (plural), while the
     * dl and play variants use order_id. All four set is_buyer_flag to 1.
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
        // TradeDetail on the tradeapi order path, parsed as a gold trade.
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order",
                "TradeDetail", new ApiParams("order_id", order_id)), callback);
    }


    public static String getZhuangBeiTradeList(Activity activity, ApiParams params, int page, final ReqCallback<TradeListResponseZhuangBei> callback) {
        // goods_type 1 is fixed. page and goods_type are added to the caller's set.
        params.add("page", page);
        params.add("goods_type", 1);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "TradeList", params), callback);
    }

    public static String getCommonGoodsTradeList(Activity activity, ApiParams params, String goods_type, int page, final ReqCallback<TradeListResponseCommonGoods> callback) {
        // goods_type is the caller's String here.
        params.add("page", page);
        params.add("goods_type", goods_type);
        return AuthMhhHttp.get(activity, formatedUrl("/gate/commonapi/order", "TradeList", params), callback);
    }


    public static String getJinBiTradeList(Activity activity, ApiParams params, int page, int trade_mode, ReqCallback<TradeListResponseJinBi> callback) {
        params.add("page", page);
        // goods_type 5 is fixed, and trade_mode is sent only when non-zero.
        params.add("goods_type",5);
        if(trade_mode != 0)
            params.add("trade_mode", trade_mode);
        return AuthMhhHttp.get(activity, formatedUrl("/api/tradeapi/order", "TradeList", params), callback);
    }

    public static String getShouChongTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponseShouChong> callback) {
        // goods_types 3 (plural key) and order_key create_time are fixed.
        params.add("page", page);
        params.add("goods_types", 3);
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/depapi/order", "TradeList", params), callback);
    }

    public static String getXuChongTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponseXuChong> callback) {
        // goods_types 4 on the condep order path, otherwise the same as the dep list.
        params.add("page", page);
        params.add("goods_types", 4);
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/condepapi/order", "TradeList", params), callback);
    }

    public static String getDaiLianTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponseDailLian> callback) {
        // req_from 0 and goods_types 7, 8 are fixed for the dl trade list.
        params.add("page", page);
        params.add("req_from",0);
        params.add("goods_types", "7, 8");
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/dltradeapi/order", "TradeList", params), callback);
    }

    public static String getPeiWanTradeList(Activity activity, ApiParams params, int page, ReqCallback<TradeListResponsePeiwan> callback) {
        // goods_types is the string 15 on the play order path, which uses getMyOrderList.
        params.add("page", page);
        params.add("req_from",0);
        params.add("goods_types", "15");
        params.add("order_key", "create_time");
        return AuthMhhHttp.get(activity, formatedUrl("/gate/playtradeapi/order", "getMyOrderList", params), callback);
    }

    public static String getShouChongList(ApiParams params, int page, final ReqCallback<GoodsListResponseShouChong> cb) {
        // goods_types 3 and states -1001 are written into the caller's set before page is chained
        // on.
        params.add("goods_types", "3");
        params.add("states", -1001);
        return MhhHttp.get(formatedUrl("/gate/depapi/goods",
                "SearchGoodsList", params.add("page", page)), new MhhReqCallback<GoodsListResponseShouChong>() {
            @Override
            protected void onSuccess(GoodsListResponseShouChong response) {
                for (ShouChongAccounts one : response.list) {
                }
                cb.onResponse(response);
            }

            @Override
            public void onFailure(ServiceException exception) {
                cb.onFailure(exception);
            }

        });
    }

    public static String getXuChongList(ApiParams params, int page, final ReqCallback<GoodsListResponseXuChong> cb) {
        // Uses the same dep goods path as getShouChongList, with goods_types 4.
        params.add("goods_types", "4");
        params.add("states", -1001);
        return MhhHttp.get(formatedUrl("/gate/depapi/goods",
                "SearchGoodsList", params.add("page", page)), new MhhReqCallback<GoodsListResponseXuChong>() {
            @Override
            protected void onSuccess(GoodsListResponseXuChong response) {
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



    public static String getZhuangBeiList(ApiParams params, int p, final ReqCallback<GoodsListResponseZhuangBei> cb) {
        // goods_type is the string 1 here, and states -1001 is fixed.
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
        // The caller's goods type is sent with a fixed state of 2 (singular key).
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
        // goods_type 5 as a string; trade_mode only when non-zero.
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
        // goods_types defaults to 7, 8 only when the caller has not set it, so a caller can narrow
        // the list to one kind, such as 7.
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
        // The new password goes under p_password, together with the book and order ids.
        ApiParams params = new ApiParams("book_id", bookId);
        params.add("order_id", orderId);
        params.add("p_password", pNewPassword);
        String url = formatedUrl("/gate/dltradeapi/order", "ModifyPassword", params);
        return AuthMhhHttp.get(act, url, cb);
    }

    public static String addFavZhuangBei(Activity act, String bookId, ReqCallback<Void> cb) {
        // addFavZhuangBei and addFavJinBi build identical requests, and so do the two delete
        // variants.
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
        // goods_type is sent with book_id on the consign goods path.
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
        // The dl path adds a favourite with CollectFavorite, not AddFavorite.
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
        // Applies the same optional-key rules as getGoodDetail: b_uid only when signed in, page
        // keys only when non-empty.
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
        // No b_uid is sent for this product, unlike the consign and gold detail calls.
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
        // commonGoodsInfo is part of the path and method is null; no b_uid is sent.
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
        // Applies the same b_uid and page-key rules, on the tradeapi goods path.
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
        // goods_type 7 goes with GetDemandGoodsStatus; getGoodDetailDaiLianService sends 8 with
        // GetServiceGoodsStatus.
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
        // goods_type 8, the service kind, with GetServiceGoodsStatus.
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
        // srcCode is the caller's String, sent inside params.
        ApiParams params = new ApiParams();
        params.add("src_code", srcCode);
        params.add("game_id", gameId);
        params.add("goods_type", goodsType);
        params.add("book_id", bookId);
        // trade_mode is sent only when non-zero.
        if (transactionMode != 0) {
            params.add("trade_mode", transactionMode);
        }
        String url = formatedUrl("/api/tradeapi/goods", "RegisterProduct", params);
        return MhhHttp.get(url, cb);
    }

    public static String registerJishouProduct(String srcCode, long gameId, int goodsType, String bookId, final MhhReqCallback<RegisterProductResponse> cb) {
        // The same keys as registerProduct, minus trade_mode, on the consign goods path.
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
        // Every argument is sent as given, including src_code and game_operator_id.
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
        // pre_level_values is the map rendered as JSON, so {a=1} becomes {"a":"1"}. A null or
        // empty map leaves the key out.
        if (preLevelValues != null && preLevelValues.size() > 0) {
            params.add("pre_level_values", new Gson().toJson(preLevelValues));
        }
        String url = formatedUrl("/gate/frontconfigapi", "QueryGameTemplateByTradeMode", params);
        return MhhHttp.get(url, cb);
    }

    public static String queryGameTemplateByLevel(long gameId, int goodsType, int type, int level, Map<String, String> preLevelValues, final MhhReqCallback<TemplateResponse> cb) {
        // level and the optional pre_level_values pick one step of a layered template.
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
            // The plain secret is replaced by its DES form under TemplateConfig.RANDOM_KEY, the
            // key that login resets. An empty value or the literal null sends nothing, and a DES
            // failure is printed while secret_values is left out.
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
        // trade_mode is sent only when non-zero.
        if (tradeMode != 0) {
            params.add("trade_mode", tradeMode);
        }
        String url = formatedUrl("/api/tradeapi/goods", "GoodsOnShelf", params);

        return AuthMhhHttp.get(act, url, cb);
    }

    public static String commonGoodsOnShelf(Activity act, long gameId, int goodsType, int gameAppOs, int gameOperatorId, int areaId, int groupId, String sdid, String pValues, String pTips, String secretValues, String bookId, int tradeMode, String trade_type, final MhhReqCallback<GoodsOnShelfResponse> cb) {
        // Sends the same fields as goodsOnShelf plus trade_type, to the commonGoodsOnShelf path
        // with no method.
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
        // The same key set as commonGoodsOnShelf; only the path suffix /update differs.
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
        // The same key set again, with the /reShelf suffix.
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
        // transaction_mode is the String argument and is always sent, separately from the int
        // trade_mode, which is sent only when non-zero.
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
        // The consign variant: the same secret rule and fields, with no trade_mode.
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



    /** 集售商品自动上架 */
    public static String goodsAutoOnShelf(Activity activity, long gameId, int goodsType, int gameAppOs, int gameOperatorId,
                                          int areaId, int groupId, String sdid, String pValues, String pTips,
                                          String secretValues, String bookId, MhhReqCallback<GoodsOnShelfResponse> callback) {
        // onshelf_type 1 is fixed, as in goodsAutoOnReShelf.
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
        // The same fields as goodsAutoOnShelf, sent to the goodsmodifyAuto action.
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
        // The key is good_type (without an s), and the action is BuyGoods on the consign order
        // path.
        ApiParams params = new ApiParams("b_uid", buyerUid);
        params.add("book_id", bookId);
        params.add("good_type", goodType);
        AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/consigntradeapi/order", "BuyGoods", params), callback);
    }

    /** 根据book_id查询帐号是否在收藏列表中 */
    public static String isAccountFav(Activity activity, String bookId, ReqCallback<IsFavoriteResponse> callback) {
        // QueryIsFavorite on the account goods path; the other product checks use IsFavorite with
        // game_id.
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
        // Sends an empty params set, so only the standard keys are added.
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/accountapi/config", "QueryUserBlackList", new ApiParams()),
                callback);
    }

    /** 管理用户黑名单 */
    public static String managerUserBlackList(Activity activity, String blackBuyerUid, String blackMid, int type,
                                              ReqCallback<Object> callback) {
        ApiParams params = new ApiParams();
        // Each id is added only when non-empty, so a call can name a buyer, a mid, or both. type
        // is always sent.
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
        // simple_pay 0 and pay_channel 1 are fixed, as in buyCommonGoods, buyJinBi and buyJiShou.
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
        // goods_type 1 goes with the retry on the accounttradeapi order gate.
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
        // buyGoods is appended to the commonapi goods path, and method stays null.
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
        // payAgain is appended to the path with no method.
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
        // Adds b_character_level and goods_type 5 to the character and contact fields; trade_mode
        // is sent only when non-zero.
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
        // goods_type 5 goes with the retry on the accounttradeapi order gate.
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
        // Sends only contact fields, with no character fields, on the consign order path.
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
        // PayAgain with order_id only, on the consign order path.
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
        // DeleteOrder on the tradeapi order path.
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/order", "DeleteOrder", params), callback);
    }

    /**
     * 取消买家申请退款
     *
     * @param callback 回调
     * @return 网络请求ID
     */
    public static String cancelBuyerApplyRefundZhuangBei(String orderId, String remark, ReqCallback<Object> callback) {
        // remark is the buyer's note for withdrawing the refund request.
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
        // DelayConfirmBuyTime with order_id only.
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/order", "DelayConfirmBuyTime",
                        new ApiParams("order_id", orderId)),
                callback);
    }

    /** 查询最近交易的买家帐号 */
    public static String getRecentBuyerAccounts(Activity activity, ReqCallback<RecentBuyerAccountListInfo> callback) {
        ApiParams params = new ApiParams();
        // Empty params: only the standard keys go out.
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/dianquanapi/order", "QueryTradeSndaAccount", params),
                callback);
    }

    /** 查询通用商品订单操作日志 */
    public static String getCommonGoodsTrack(String orderId, MhhReqCallback<TrackResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        // QueryTrackLog on the commonapi order gate.
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/commonapi/order", "QueryTrackLog", params), callback);
    }

    /** 查询装备订单操作日志 */
    public static String getZhuangbeiTrack(String orderId, MhhReqCallback<TrackResponse> callback) {
        ApiParams params = new ApiParams("order_id", orderId);
        // getZhuangbeiTrack and getJinbiTrack send the same request on the tradeapi order path.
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
        // The dep and condep tracks parse into TrackShouChongResponse instead of TrackResponse.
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
        // goodsType 1 goes to the tradeapi order path and 10 to the account trade path; for
        // example, goodsType 10 reaches /api/accountapi/trade.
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
        // Any other goodsType returns null with no request, and the callback is never called.
        if (baseURL == null) {
            return null;
        }
        return MhhHttp.get(ServiceApi.formatedUrl(baseURL, "QueryRefundTrackToShow", params), callback);
    }

    /** 装备收藏列表 */
    public static String getFavListZhuangBei(Activity activity, ApiParams params, int page, ReqCallback<GoodsListResponseZhuangBei> callback) {
        // goods_type 1 is added to the caller's set along with page.
        params.add("page", page);
        params.add("goods_type", 1);
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/goods", "QueryFavorite", params), callback);
    }

    /** 代练收藏列表 */
    public static String getFavListDaiLian(Activity activity, ApiParams params, int page, ReqCallback<GoodsListResponseDailian> callback) {
        // goods_types 7, 8 is added here unconditionally, unlike getDaiLianList.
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
        // goods_type 5 is fixed; trade_mode is sent only when non-zero.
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
        // size 1000 asks for the list in one page.
        params.add("size", 1000);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "SearchGameList", params), callback);
    }

    /** 查询支持交易方式的游戏列表 */
    public static String getGameResponseListByType(String type, MhhReqCallback<GameListResponse> callback) {
        ApiParams params = new ApiParams();
        // support_type is the caller's String filter, with the same size 1000.
        params.add("support_type", type);
        params.add("size", 1000);
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "SearchGameList", params), callback);
    }

    /** 查询推荐游戏列表 */
    public static String getRecommendGameResponseList(MhhReqCallback<GameListResponse> callback) {
        ApiParams params = new ApiParams();
        // Empty params on QueryRecommendGames.
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "QueryRecommendGames", params), callback);
    }

    /** 查询热门游戏列表 */
    public static String getHotGameResponseList(MhhReqCallback<GameListResponse> callback) {
        ApiParams params = new ApiParams();
        // search_type 1 on the same SearchGameList action, with no size.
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
        // src_code is the string 10 inside params.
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
        // Takes book_id only on the tradeapi goods path; the variant below adds a reason.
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
        // The same action as ZbJbOffShelf, with reason added.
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
        // goodType 7 selects DemandGoodsOffShelf and 8 selects ServiceGoodsOffShelf.
        if (goodType == 7) {
            aciton = "DemandGoodsOffShelf";
        } else if (goodType == 8) {
            aciton = "ServiceGoodsOffShelf";
        }
        // For any other goodType the action stays empty, and formatedUrl then leaves out the
        // method key entirely.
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
        // GoodsOffShelf on the consign goods path.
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
        // The same action, with reason added.
        params.add("reason", reason);
        MhhHttp.get(ServiceApi.formatedUrl("/api/consigntradeapi/goods", "GoodsOffShelf", params), callback);
    }

    /** 查询退款金额提示配置 */
    public static String queryRefundInfoConfig(ReqCallback<String> callback) {
        // The refund_amount_hint entry on the accountapi config path; the consign variant asks the
        // same type on its order path.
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
        // GetLatestVersion on the tradeapi config path reads config entries by type, like
        // GetVersion does elsewhere.
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "GetLatestVersion",
                        new ApiParams("type", "report_cfg")),
                callback);
    }

    /** 查询首页底部TAB配置 */
    public static String getHomeBottomTagConfig(MhhReqCallback<BottomTagResponse> callback) {
        // type navigator_cfg_10 is read through the same GetLatestVersion action.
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
        // SellerAllowRefund on the tradeapi order path, through AuthMhhHttp.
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
        // images is serialized to a JSON array with the application's shared Gson; a null list
        // becomes the JSON text null.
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
        // SimpleTradeDetail on the tradeapi order path, parsed into SimpleTradeZbJbModel.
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
        // The same action on the commonapi order gate, with the same model.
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
        // deviceId is read through the given Context.
        params.add("deviceId", systemInfo.getDeviceId());
        params.add("apply_refund_reason", refundReason);
        params.add("remark", remark);
        params.add("apply_refund_reason_type", refundReasonType);
        // images is rendered as a JSON array with App's shared Gson.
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
        // Here the note goes under memo, not remark, and the action is commonOrderRefund.
        params.add("memo", memo);
        params.add("apply_refund_reason_type", refundReasonType);
        params.add("image_list", App.getInstance().gson.toJson(images));
        return MhhHttp.get(ServiceApi.formatedUrl("/gate/commonapi/order", "commonOrderRefund", params), callback);
    }

    /**
     * API：订单/确认收货(装备金币)
     */
    public static String confirmBuyZBJB(Activity activity, String orderId, ReqCallback<Object> callback) {
        // ConfirmBuy on the tradeapi order path, with order_id only.
        return AuthMhhHttp.get(activity, ServiceApi.formatedUrl("/api/tradeapi/order", "ConfirmBuy",
                        new ApiParams("order_id", orderId)),
                callback);
    }

    /**
     * API：订单/确认收货（通用商品）
     */
    public static String confirmBuyCommonGoods(Activity activity, String orderId, ReqCallback<Object> callback) {
        // ConfirmBuy on the commonapi order gate.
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
        // The client_cache_timestamp entry, read through GetLatestVersion.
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
        // The remark argument is sent under cancel_reason.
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
        // The same key mapping, on the tradeapi order path.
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
        // DeleteOrder on the commonapi order gate.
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
        // Empty params on indexWebViewJump.
        return MhhHttp.get(ServiceApi.formatedUrl("/api/tradeapi/config", "indexWebViewJump",
                        new ApiParams()),
                callback);
    }



	public static String getTransactionIndexData(
			int currency_id, ReqCallback<DqPrice> cb) {
		// req_from 0 starts each of the dianquan order queries that follow.
		ApiParams params = new ApiParams("req_from",0);
		params.add("currency_id", currency_id);

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "GetTransactionIndexData", params), cb);
	}
	
	public static String querySellingPirceStockList(int page,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		ApiParams params = new ApiParams("req_from",0);
		params.add("page", page);
		// size 70 fixes the page length for the stock list.
		params.add("size", 70);
		params.add("currency_id",currency_id);

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QuerySellingPriceStockList", params), cb);
	}
	
	public static String queryWantBuyPriceAmountList(int page,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		// Lists want-to-buy price amounts page by page; the overload below filters by price
		// instead.
		ApiParams params = new ApiParams("req_from",0);
		params.add("page", page);
		params.add("currency_id", currency_id);	

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QueryWantBuyPriceAmountList", params), cb);
	}
	
	public static String queryWantBuyPriceAmountList1(String price,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		// The same action as queryWantBuyPriceAmountList, filtered by price rather than page.
		ApiParams params = new ApiParams("req_from",0);
		params.add("price", price);
		params.add("currency_id",currency_id);	

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QueryWantBuyPriceAmountList", params), cb);
	}
	
	public static String queryMatchedSellingPriceStockList(String price,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		// The matched stock for one price and currency.
		ApiParams params = new ApiParams("req_from",0);
		params.add("price", price);
		params.add("currency_id", currency_id);	

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QueryMatchedSellingPriceStockList", params), cb);
	}
    
    public static String queryGameTimePriceOptionConf(int gameid,int price_type, ReqCallback<DianQuanTimeConfigResponse> cb) {
        // price_type picks which price options are returned for the game.
        ApiParams params = new ApiParams("game_id",gameid);
        params.add("price_type",price_type);

        return MhhHttp.get(
                formatedUrl("/api/accountapi/config", "QueryGameTimePriceOptionConf", params), cb);
    }

	public static String getRecommendDqInfo(ReqCallback<DianQuanTimeRecommendResponse> cb) {
		// Empty params on RecommendProduct4Index.
		ApiParams params = new ApiParams();

		return MhhHttp.get(
				formatedUrl("/api/tradeapi/config", "RecommendProduct4Index", params), cb);
	}
    
    public static void buyDqTime(Activity ctx, int gameid, String b_sdid, String b_uid, int quantity,
			int price_type, int area_id, int group_id, ReqCallback<TradeDianQuan> cb) {
		// TimeBuyGoods: the b_uid argument goes under b_account, and mid_account is fixed.
		ApiParams params = new ApiParams();
		params.add("game_id", gameid);
		params.add("b_sdid", b_sdid);
		params.add("b_account", b_uid);
		params.add("mid_account", "alipay");
		params.add("quantity", quantity);
		params.add("price_type", price_type);
		params.add("area_id", area_id);

		AuthMhhHttp.get(ctx,
				formatedUrl("/api/dianquanapi/order","TimeBuyGoods", params), cb);
	}
	
	public static void wantBuyRefund(Activity ctx, String order_id,ReqCallback<RefundAmount> cb) {
		// WantBuyRefund with order_id only, parsed into RefundAmount.
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx,
				formatedUrl("/api/dianquanapi/order", "WantBuyRefund", params), cb);
	}
	
	public static void getTransactionRecommendPrice(Activity ctx, int quantity, int currency_id,ReqCallback<RecommendPrice> cb) {
		// quantity and currency_id are the inputs for the recommended price.
		ApiParams params = new ApiParams();
		params.add("quantity", quantity);
		params.add("currency_id", currency_id);
		
		AuthMhhHttp.get(ctx,
				formatedUrl("/api/dianquanapi/order","GetTransactionRecommendPrice", params), cb);
	}
	
	//部分退款
	public static void allowPartialRefundPre(Activity ctx,String order_id,ReqCallback<PartialRefundPreInfo> cb) {
		// PartialRefundSellerAllowPre reads the data shown before a seller allows a partial
		// refund.
		ApiParams params=new ApiParams();
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx, 
				formatedUrl("/api/accountapi/trade", "PartialRefundSellerAllowPre", params), cb);
	}

	public static void getTradeFee(Activity ctx, String price, String gameid, int productType,ReqCallback<Fee> cb){
		// The product type goes under goods_type, and the price under amount as text.
		ApiParams params=new ApiParams();
		params.add("goods_type", productType);
		params.add("game_id", gameid);
		params.add("amount", price);
		AuthMhhHttp.get(ctx, 
				formatedUrl("/api/accountapi/goods", "GetSellerFee", params), cb);
	}

	//Deal with evaluation
	public static String ReplyEval(Activity ctx,String orderId, String remark, String image_list, MhhReqCallback<Object> cb) {
		// reply_type 0 is the reply to an evaluation; ReplyEvalMore uses the same action with
		// reply_type 1.
		ApiParams params=new ApiParams();
		params.add("remark", remark);
		params.add("order_id", orderId);
		params.add("image_list", image_list);
		params.add("reply_type", 0);
		
		return AuthMhhHttp.get(ctx, 
				formatedUrl("/api/tradeapi/order", "ReplyEval", params), cb);
	}

	//Deal with addition comment
	public static String ReplyEvalMore(Activity ctx,String orderId, String remark, String image_list, MhhReqCallback<Object> cb) {
		// The same ReplyEval action, with reply_type 1.
		ApiParams params=new ApiParams();
		params.add("remark", remark);
		params.add("order_id", orderId);
		params.add("image_list", image_list);
		params.add("reply_type", 1);

		return AuthMhhHttp.get(ctx,
				formatedUrl("/api/tradeapi/order", "ReplyEval", params), cb);
	}
	
	public static String GetUserBizStatistics(String b_uid,MhhReqCallback<PersonalNumResponse> cb) {
		// b_uid names whose statistics are read.
		ApiParams params=new ApiParams();
		params.add("b_uid", b_uid);
		
		return MhhHttp.get(
				formatedUrl("/api/accountapi/trade", "GetUserBizStatistics", params), cb);
	}

	
	//首充界面
	public static String getShouChongInfoFirst(int gameid,MhhReqCallback<ShouChongAccounts> cb) {
		// The three getDepPage variants share one action and differ only in their filters.
		ApiParams params=new ApiParams();
		params.add("game_id", gameid);
		
		return MhhHttp.get(
				formatedUrl("/gate/depapi/goods", "getDepPage", params), cb);
	}
	
	
	//首充界面
	public static String getShouChongInfoWithBookId(int gameid,String bookid,MhhReqCallback<ShouChongAccounts> cb) {
		// book_id narrows the dep page to one listing.
		ApiParams params=new ApiParams();
		params.add("game_id", gameid);
		params.add("book_id", bookid);
		
		return MhhHttp.get(
				formatedUrl("/gate/depapi/goods", "getDepPage", params), cb);
	}

	
	//首充界面
	public static String getShouChongInfo(int game_id,int game_os,int game_operator_id,String item_id,MhhReqCallback<ShouChongAccounts> cb) {
		ApiParams params=new ApiParams();
		params.add("game_id", game_id);
		params.add("game_app_os", game_os);
		// game_operator_id is left out when it equals -100.
		if(game_operator_id != -100){
			params.add("game_operator_id", game_operator_id);
		}
		// item_id is sent only when non-empty.
		if(StringUtil.isNotEmpty(item_id)){
			params.add("item_id", item_id);
		}

		return MhhHttp.get(
				formatedUrl("/gate/depapi/goods", "getDepPage", params), cb);
	}
	
	//首充填写信息界面
	public static String getShouChongFillPageInfo(Activity ctx,String book_id,MhhReqCallback<ShouChongAccountsFillInfo> cb) {
		ApiParams params=new ApiParams();
		// num is fixed at 1 for the dep fill page.
		params.add("book_id", book_id);
		params.add("num", 1);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/depapi/goods", "getFillPage", params), cb);
	}
	
	//续充填写账号界面
	public static String getXuChongInfo(Activity ctx,String dep_account,String index_info,MhhReqCallback<XuChongDetailInfo> cb) {
		ApiParams params=new ApiParams();
		// The index_info argument is sent under order_id.
		params.add("dep_account", dep_account);
		params.add("order_id", index_info);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/goods", "getConDepPage", params), cb);
	}
	
	//续充填写信息界面
	public static String getXuChongFillPageInfo(Activity ctx,String book_id,int num, MhhReqCallback<XuChongAccountFillInfo> cb) {
		ApiParams params=new ApiParams();
		// num is the caller's count here.
		params.add("book_id", book_id);
		params.add("num", num);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/goods", "getFillPage", params), cb);
	}
	
	//首充立即购买
	public static String buyShouChongDirectly(Activity ctx,String book_id,String buy_values,ReqCallback<TradeDep> cb) {
		ApiParams params=new ApiParams();
		// num is fixed at 1.
		params.add("book_id", book_id);
		params.add("num", 1);
		params.add("buy_tips", buy_values);
		
		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/depapi/order", "buyGoods", params), cb);
	}
	
	//首充填写信息之后购买
	public static String buyShouChongWithInfo(Activity ctx,int area_id,int group_id,String book_id,String buy_tips,String buy_values,String secretTips,String secretValues,ReqCallback<TradeDep> cb) {
		ApiParams params=new ApiParams();
		params.add("book_id", book_id);
		params.add("num", 1);
		params.add("buy_tips", buy_tips);
		params.add("buy_values",buy_values);
		// area_id and group_id are left out when they equal -99; for example, area 3 with group
		// -99 sends only area_id=3.
		if(area_id != -99){
			params.add("area_id",area_id);
		}
		if(group_id != -99){
			params.add("group_id",group_id);
		}
		//secretValues 需要加密
		try {
			// secret_values and secret_tips are encrypted in separate try blocks, so a failure on
			// one still lets the other be sent.
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(!StringUtil.isEmpty(secretTips)){
				if(!secretTips.equals("null")){
					params.add("secret_tips",DES.encryptDES(secretTips, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/depapi/order", "buyGoods", params), cb);
	}
	
	//首充继续支付
	public static void payAgainShouChong(Activity ctx,String order_id,ReqCallback<TradeDep> cb){
		ApiParams params=new ApiParams();
		// PayAgain on the dep order path.
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx,
				formatedUrl("/gate/depapi/order", "PayAgain", params), cb);
	}
	
	//续充立即购买
	public static String buyXuChongDirectly(Activity ctx, String book_id, int num, String secretValues, ReqCallback<TradeCondep> cb) {
		// num is the caller's count, and only the secret values are encrypted and sent.
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("num", num);
		try {
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/condepapi/order", "buyGoods", params), cb);
	}
	
	//续充填写完信息之后购买
	public static String buyXuChongWithInfo(Activity ctx, int area_id, int group_id, String book_id, int num, String buy_values, String secretTips, String secretValues, ReqCallback<TradeCondep> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("num", num);
		params.add("buy_values", buy_values);
		// Applies the same -99 rule as buyShouChongWithInfo.
		if(area_id != -99){
			params.add("area_id",area_id);
		}
		if(group_id != -99){
			params.add("group_id",group_id);
		}
		//secretValues 需要加密
		try {
			// The same two-part encryption: each secret field has its own try block.
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(!StringUtil.isEmpty(secretTips)){
				if(!secretTips.equals("null")){
					params.add("secret_tips",DES.encryptDES(secretTips, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/condepapi/order", "buyGoods", params), cb);
	}
	
	//续充支付
	public static void payAgainXuChong(Activity ctx,String order_id, ReqCallback<TradeCondep> cb) {
		ApiParams params = new ApiParams();
		// PayAgain on the condep order path.
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/condepapi/order", "PayAgain", params), cb);
	}
	//代练继续支付
	public static void payAgainDaiLian(Activity ctx,String order_id, ReqCallback<TradeDailian> cb) {
		ApiParams params = new ApiParams();
		// The dl path resumes payment with ServicePayAgain.
		params.add("order_id", order_id);

		AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "ServicePayAgain", params), cb);
	}

	//续充查看我的续充账号列表
	public static String getMyShouChongAccounts(Activity ctx,int game_id, ReqCallback<MyShouChongAccountsInfoList> cb) {
		ApiParams params = new ApiParams(); 
		// game_id is the only filter on queryMyDepAccounts.
		params.add("game_id", game_id);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/order", "queryMyDepAccounts", params), cb);
	}
	
	//续充查看匹配的账号
	public static String queryMatchedShouChongAccounts(Activity ctx,String dep_account, int game_id, ReqCallback<ShouChongAccountsInfoList> cb) {
		ApiParams params = new ApiParams(); 
		// dep_account and game_id select the matched accounts.
		params.add("dep_account", dep_account);
		params.add("game_id", game_id);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/order", "queryMatchedDepAccounts", params), cb);
	}
	
	public static String getRecommendGoodsResponse(String book_id, int goods_kind, String expo_key, MhhReqCallback<RecommendGoodsResponse> cb) {
		// goods_kind goes under goods_type and expo_key under rcmd_position.
		ApiParams params = new ApiParams(); 
		params.add("book_id", book_id);
		params.add("goods_type", goods_kind);
		params.add("rcmd_position", expo_key);
		
		return MhhHttp.get(
				formatedUrl("/api/accountapi/goods", "GetAIRecommendGoodsList", params), cb);
	}
	
	public static String getWeexConfig(MhhReqCallback<WeexConfigResponse> cb) {
		
		// The two-argument formatedUrl is used, so only the standard keys are sent.
		return MhhHttp.get(
				formatedUrl("/gate/frontconfigapi", "GetWeexConfig"), cb);
	}

	public static String sendHttpRequestForWeex(String url,MhhReqCallback<String> cb){
		// These three methods pass the caller's URL through unchanged: no params blob, version,
		// device or channel keys are added.
		return MhhHttp.getDirectly(url,cb);
	}

	public static String postHttpRequestForWeex(String url, Bitmap bitmap, MhhReqCallback<String> cb){
		return MhhHttp.postDirectly(url,bitmap,cb);
	}

	public static String postHttpRequestForWeexNew(String url, String jsonObject, MhhReqCallback<String> cb){
		return MhhHttp.postForWeex(url,jsonObject,cb);
	}
	
	public static String CheckBeforeBuy(String book_id, int goods_type, MhhReqCallback<CheckBuyResponse> cb) {
		// book_id and goods_type are checked before a purchase starts.
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("goods_type", goods_type);
		return MhhHttp.get(
				formatedUrl("/gate/frontconfigapi", "CheckBeforeBuy", params), cb);
	}
	
	public static String allowConsultModify(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		// The six consult actions share one shape (req_from 0, order_id and consult_no on the dl
		// order path) and differ only in the action name.
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);
		
		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "AllowConsultModify", params), cb);
	}
	
	public static String refuseConsultModify(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);
		
		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "RefuseConsultModify", params), cb);
	}
	
	public static String cancelConsultModify(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);

		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "CancelConsultModify", params), cb);
	}
	
	public static String cancelConsultSettle(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);
		
		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "CancelConsultSettle", params), cb);
	}
	
	public static String allowConsultSettle(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);

		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "AllowConsultSettle", params), cb);
	}
	
	public static String refuseConsultSettle(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);

		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "RefuseConsultSettle", params), cb);
	}
	
	public static String daiLianConfirmBuy(Activity ctx,String order_id, MhhReqCallback<DaiLianSimpleResponse> cb) {
		// ConfirmBuy on the dl order path, with req_from 0.
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);

		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "ConfirmBuy", params), cb);
	}

	public static String peiWanConfirmBuy(Activity ctx,String order_id, MhhReqCallback<DaiLianSimpleResponse> cb) {
		// The same confirmation on the play order path.
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);

		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/playtradeapi/order", "ConfirmBuy", params), cb);
	}
	
	public static String daiLianConfirmGrt(Activity ctx,String order_id, MhhReqCallback<DaiLianSimpleResponse> cb) {
		// ConfirmGrt on the dl order path.
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "ConfirmGrt", params), cb);
	}
	
	public static String verifySms(Activity ctx,String phone,String code, MhhReqCallback<SendSmsGetPwd> cb) {
		// validType 2 is fixed on the SMS gate's verifySms action.
		ApiParams params=new ApiParams();
		params.add("validCode", phone);
		params.add("sms_context_id", code);
		params.add("validType", 2);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/smsapi", "verifySms", params), cb);
	}
	
	public static String QueryDLAuthority(Activity ctx, String uid, String phone, MhhReqCallback<DaiLianSimpleResponse> cb) {
		// phone and b_uid are both sent to querydlauthority.
		ApiParams params=new ApiParams();
		params.add("phone", phone);
		params.add("b_uid", uid);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "querydlauthority", params), cb);
	}
	
	public static String getHomeGoodsType(MhhReqCallback<HomeGoodsTypeResponse> cb) {
		// getindexentry on /gate/depapi/config, a path that has no constant in this class.
		ApiParams params=new ApiParams();
		return MhhHttp.get(
				formatedUrl("/gate/depapi/config", "getindexentry", params), cb);
	}
	
	//完成代练
	public static String completeDl(Activity ctx, String orderId,MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params = new ApiParams();
		// CompleteDL on the dl order path.
		params.add("order_id", orderId);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "CompleteDL", params), cb);
	}
	
	public static String isInBlackList(Activity ctx, String b_uid,MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params = new ApiParams();
		// The user to check goes under goods_b_uid.
		params.add("goods_b_uid", b_uid);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/frontconfigapi", "isInBlackList", params), cb);
	}

	//陪玩信息
	public static String getPeiWanInfo(Activity ctx,int game_id,Map<String,String> map,MhhReqCallback<PeiWanBuyInfo> cb) {
		ApiParams params=new ApiParams();
		params.add("game_id", game_id);
		// Each map entry is copied as given after game_id; a null or empty map adds nothing.
		if(null != map && map.size() > 0){
			for(String key:map.keySet()){
				params.add(key, map.get(key));
			}
		}
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/playtradeapi/goods", "getGoodsInfo", params), cb);
	}

	//查看交易状态
	public static String getPeiWanDetail(String bookId,ReqCallback<PeiWan> cb) {
		ApiParams params=new ApiParams();
		// GetGoodsStatus on the play goods path.
		params.add("book_id", bookId);
		return MhhHttp.get(
				formatedUrl("/gate/playtradeapi/goods", "GetGoodsStatus", params), cb);
	}
	//立即下单
	public static String buyPeiWanWithInfo(Activity ctx, String book_id, String buy_tips, String buy_values, String secretTips, String secretValues, ReqCallback<TradePeiWan> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("num", 1);
		params.add("buy_tips", buy_tips);
		params.add("buy_values", buy_values);

		//secretValues 需要加密
		try {
			// Follows the same secret rules as buyShouChongWithInfo, with num fixed at 1.
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(!StringUtil.isEmpty(secretTips)){
				if(!secretTips.equals("null")){
					params.add("secret_tips",DES.encryptDES(secretTips, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/playtradeapi/order", "buyplaygoods", params), cb);
	}



    public static void payAgainPeiWan(Activity activity, String str, ReqCallback<TradePeiWan> reqCallback) {
        String url = "/gate/playtradeapi/order";
        // PayAgain on the play order path.
        ApiParams params = new ApiParams("order_id", str);
        AuthMhhHttp.get(activity, formatedUrl(url,"PayAgain", params), reqCallback);
    }

    public static void completePlay(Activity activity, String str, ReqCallback<Void> reqCallback) {
        String url = "/gate/playtradeapi/order";
        // completeplay, in lower case, on the play order path.
        ApiParams params = new ApiParams("order_id", str);
        AuthMhhHttp.get(activity, formatedUrl(url,"completeplay",params), reqCallback);
    }

    /**
     *  为订单补图
     */
    public static String addMoreImage(Activity activity,int goodsType,String order_id,ReqCallback<Object> reqCallback) {
        String serverUrl = "/api/consigntradeapi/order";
        // goods_type is sent with the order id to addGraph.
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("goods_type",goodsType);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"addGraph", params), reqCallback);
    }

    /**
     * 视频验号设置通知
     */
    public static String sendVideoCheckNotify(Activity activity,String order_id,ReqCallback<Object> reqCallback) {
        String serverUrl = "/gate/cloud";
        // result 0 is fixed. startValidate builds the same request and differs only in the
        // callback type.
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("result",0);
       return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"ReceiveVideoSetNotify", params), reqCallback);
    }

    public static String startQueueUp(Activity activity,String order_id,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        // StartQueueUp and StopQueueUp send the same keys, including result 0.
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("result",0);
       return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"startQueueUp", params), reqCallback);
    }

    public static String stopQueueUp(Activity activity,String order_id,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("result",0);
       return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"StopQueueUp", params), reqCallback);
    }


    public static String startValidate(Activity activity,String order_id,ReqCallback<StartVideoRep> reqCallback) {
        // The same request as sendVideoCheckNotify.
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("result",0);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"ReceiveVideoSetNotify", params), reqCallback);
    }

    public static String startValidatePreCheck(Activity activity,String order_id,ReqCallback<PreVideoCheck> reqCallback) {
        // order_id only, with no result key.
        String serverUrl = "/gate/cloud";
        ApiParams params = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"StartValidatePreCheck", params), reqCallback);
    }

    public static String getCheckTypes(Activity activity,String order_id,ReqCallback<CheckTypeInfo> reqCallback) {
        String serverUrl = "/gate/cloud";
        // GetCheckTypes on /gate/cloud; getCheckType above asks the account trade path.
        ApiParams params = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"GetCheckTypes", params), reqCallback);
    }

    public static String buyerCheckType(Activity activity,String order_id,int type,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        // type is the buyer's chosen check kind on the cloud path.
        ApiParams params = new ApiParams("order_id", order_id);
        params.add("type",type);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"buyerCheckType", params), reqCallback);
    }

    public static String sellerAllowRefund(Activity activity,String order_id,ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/cloud";
        // The cloud-path allow, through AuthMhhHttp with a Void callback.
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
        // result is the caller's value here, unlike the fixed 0 above.
        params.add("result",result);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl,"SetResult4Client", params), reqCallback);
    }

    /**
     * 获金币过滤条件模板列表
     */
    public static String getJbFilterTemplateList(int gameId,ReqCallback<TemplateResponse> reqCallback) {
        String url = "/api/tradeapi/config";
        // The same key set as getZbFilterTemplateList, down to goods_type 1.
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
        // game_id and amount arrive as Strings.
        ApiParams apiParams = new ApiParams();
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
        // No params: only the standard keys.
        return AuthMhhHttp.get(activity, formatedUrl(url, "checkReceiveFlag"), callback);
    }

    /**
     *  设置领取状态
     */
    public static String updateReceiveFlag(Activity activity,ReqCallback<Object> callback) {
        String url = "/gate/frontconfigapi";
        // No params: only the standard keys.
        return AuthMhhHttp.get(activity, formatedUrl(url, "updateReceiveFlag"), callback);
    }

    /**
     * 获取新客户优惠券信息
     */
    public static String getNewClientCoupon(ReqCallback<DiscountCoupon> callback) {
        String url = "/gate/frontconfigapi";
        // object_id, not type, names the entry for the frontconfigapi GetVersion reads.
        ApiParams params = new ApiParams("object_id", "new_users_coupon_config");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 获取dnf配置信息
     */
    public static String getDNFChartCfg(ReqCallback<DNFChartCfg> callback) {
        String url = "/gate/frontconfigapi";
        // object_id names a price chart config entry.
        ApiParams params = new ApiParams("object_id", "price_chart_areagroup_cfg");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * dnf的报价对比
     */
    public static String getDNFChart(String gameName,String gameArea,String gameGroup, ReqCallback<ChartPrice> callback) {
        String url = "/gate/consigntradeapi/goods";
        // game_name, game_area and game_group are names, not ids.
        ApiParams params = new ApiParams("game_name", gameName);
        params.add("game_area", gameArea);
        params.add("game_group", gameGroup);
        return MhhHttp.get(formatedUrl(url, "QueryDNFPriceOuter", params), callback);
    }

    public static String getGameAdPic(ReqCallback<AdPicResponse> callback) {
        String url = "/gate/frontconfigapi";
        // object_id names the after-payment event config.
        ApiParams params = new ApiParams("object_id", "event_config_after_pay");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    public static String getActPic(ReqCallback<ActPicResponse> callback) {
        String url = "/gate/frontconfigapi";
        // object_id names the popup ad config.
        ApiParams params = new ApiParams("object_id", "gmmchat_popup_ad_cfg_new");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    public static String queryAvailableCoupons(Activity activity, int gameId, int goodsType, ReqCallback<GoodCouponList> callback) {
        String url = "/gate/actapi";
        // game_id and goods_type scope the available coupons.
        ApiParams params = new ApiParams("game_id", gameId);
        params.add("goods_type", goodsType);
        return AuthMhhHttp.get(activity, formatedUrl(url, "queryAvailableCoupons", params), callback);
    }

    public static String receiveCoupons(Activity activity, String catId, String bookId, int gameId, int goodsType, ReqCallback<Void> callback) {
        String url = "/gate/actapi";
        // cat_id and book_id name the coupon and listing being claimed.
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
        // evalue_price is the buyer's price text, and reason holds the instruction.
        ApiParams params = new ApiParams();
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
        // trans_id goes with game_id and goods_type to getAutoScreenShots.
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
        // object_id names the buy tips config.
        ApiParams params = new ApiParams("object_id", "buy_tips_cfg");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 获取活动icon
     */
    public static String getActivityIconCfg(ReqCallback<IconCfg> callback) {
        String url = "/gate/frontconfigapi";
        // object_id names the icon config.
        ApiParams params = new ApiParams("object_id", "game_qiandao");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 获取优惠券列表
     */
    public static String queryUserCoupons(Activity activity, ReqCallback<UserDiscountCoupons> callback) {
        String url = "/gate/frontconfigapi";
        // sorted 2 and orderby 1 are fixed.
        ApiParams params = new ApiParams("sorted", 2);
        params.add("orderby", 1);
        return AuthMhhHttp.get(activity, formatedUrl(url, "queryUserCoupons", params), callback);
    }

    /**
     * 获取列表显示信息
     */
    public static String getListShowWhat(ReqCallback<DnfShowList> callback) {
        String url = "/gate/frontconfigapi";
        // object_id names the list display flag.
        ApiParams params = new ApiParams("object_id", "dnf_list_show_flag");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     * 检查是否有优惠券
     */
    public static String checkHasDiscountCoupon(Activity activity, ReqCallback<hasNewCoupon> callback) {
        String url = "/gate/actapi";
        // No params: only the standard keys.
        return AuthMhhHttp.get(activity, formatedUrl(url, "doHaveNewCoupons"), callback);
    }

    /**
     * 标记新优惠券已读
     */
    public static String readNewCoupons(Activity activity, ReqCallback<Void> callback) {
        String url = "/gate/actapi";
        // No params: only the standard keys.
        return AuthMhhHttp.get(activity, formatedUrl(url, "readNewCoupons"), callback);
    }

    public static String getActivityPic(ReqCallback<ActivityPicResponse> callback) {
        String url = "/gate/frontconfigapi";
        // object_id names the after-login event config.
        ApiParams params = new ApiParams("object_id", "event_config_after_login");
        return MhhHttp.get(formatedUrl(url, "GetVersion", params), callback);
    }

    /**
     *  未收到货时发送邮件
     */
    public static String unreceivedGoodsSendEmail(Activity activity,String order_id,String book_id,String goods_type,String order_title,String order_area_info,String game_id,String s_b_uid, ReqCallback<Void> reqCallback) {
        String serviceUrl = "/api/consigntradeapi/order";
        // Every field arrives as a String, goods_type and game_id included.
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
        // The before_offshelf_reason_cfg entry, parsed as a list of strings.
        ApiParams params = new ApiParams("type", "before_offshelf_reason_cfg");
        MhhHttp.get(formatedUrl(url,"GetVersion",params), reqCallback);
    }

    /**
     * 联系卖家转客服配置
     */
    public static String getContactSellerCfg(ReqCallback<contactSellerCfgResponse> callback) {
        String serviceUrl = "/gate/frontconfigapi";
        // object_id names the contact-seller config.
        ApiParams apiParams = new ApiParams("object_id", "contactSeller_convert_to_customerService_cfg");
        return MhhHttp.get(formatedUrl(serviceUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 根据goods type获取保险费率配置
     */
    public static String getInsPercent(int goodType, ReqCallback<InsPercent> callback) {
        String serviceUrl = "/gate/frontconfigapi";
        // The goods type is appended to the object id, so 2 gives insurance_fee_percent_cfg_2.
        ApiParams apiParams = new ApiParams("object_id", "insurance_fee_percent_cfg_" + goodType);
        return MhhHttp.get(formatedUrl(serviceUrl, "GetVersion", apiParams), callback);
    }

    /**
     *  获取推荐账号列表
     */
    public static String getRecommendGoodsList(Activity activity,ReqCallback<RecommendListResponse> callback) {

        String serviceUrl = "/gate/actapi";
        // No params: only the standard keys.
        return AuthMhhHttp.get(activity, formatedUrl(serviceUrl, "getRecommandList"), callback);
    }

    /**
     * 获取理赔状态信息
     */
    public static String getLiPeiStatus(Activity activity, String order_id, ReqCallback<LiPeiStatus> callback) {
        String serviceUrl = "/gate/insuranceapi/insurance";
        // order_id only, on the insuranceapi path.
        ApiParams apiParams = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serviceUrl, "getClaimInfo", apiParams), callback);
    }


    /**
     * 拼团获取拼团购买信息接口
     */
    public static String getPinTuanInfo(Activity activity,String order_id, ReqCallback<PinTuanInfoResponse> callback) {
        String url = "/gate/actapi";
        // order_id only, on the act gate.
        ApiParams apiParams = new ApiParams("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(url, "actDnfGroupInfo", apiParams), callback);
    }

    /**
     * 获取广告规则接口
     */
    public static String GetAdvertiseCfg(String ad_position, ReqCallback<AdCfg> callback) {
        // Delegates with a null game_id and goods_type, which the four-argument form leaves out.
        return GetAdvertiseCfg(ad_position, null, null, callback);
    }

    public static String GetAdvertiseCfg(String ad_position, String game_id, String goods_type, ReqCallback<AdCfg> callback) {
        String serverUrl = "/gate/frontconfigapi";
        ApiParams apiParams = new ApiParams("ad_position", ad_position);
        // game_id and goods_type are added only when non-empty.
        if (!StringUtil.isEmpty(game_id)) {
            apiParams.add("game_id", game_id);
        }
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
        // book_id only, on the accounttradeapi product gate.
        ApiParams apiParams = new ApiParams("book_id", book_id);
        return MhhHttp.get(formatedUrl(serverUrl, "getScreenShots", apiParams), callback);
    }

    /**
     * 获取订单商品截图
     */
    public static String getScreenShotsForOrder(String order_id ,String book_id, ReqCallback<csScreenShots> callback) {
        String serverUrl = "/gate/accountapi/product";
        // book_id with order_id, on the accountapi product gate.
        ApiParams apiParams = new ApiParams("book_id", book_id);
        apiParams.add("order_id",order_id);
        return MhhHttp.get(formatedUrl(serverUrl, "getOrderGoodsScreenShots", apiParams), callback);
    }

    /**
     * 获取实名认证提示
     */
    public static String getRealVerifyMsg(ReqCallback<RealVerifyMsg> callback) {
        String serverUrl = "/gate/frontconfigapi";
        // object_id names the real-name hint config.
        ApiParams apiParams = new ApiParams("object_id", "hint_real_verify_msg_cfg");
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 显示验号结果
     */
    public static String getGchatCheckPic(String order_id,ReqCallback<GChatCheckPic> callback) {
        String serverUrl = "/gate/accountapi/order";
        // order_id only, on the accountapi order gate.
        ApiParams apiParams = new ApiParams("order_id", order_id);
        return MhhHttp.get(formatedUrl(serverUrl, "getGchatCheckPic", apiParams), callback);
    }

    /**
     * 申请解冻
     */
    public static String applyForUnFreeze(String book_id, ReqCallback<Object> callback) {
        String serverUrl = "/gate/accountapi/goods";
        // book_id only, on the accountapi goods gate.
        ApiParams apiParams = new ApiParams("book_id", book_id);
        return MhhHttp.get(formatedUrl(serverUrl, "applyForUnFreeze", apiParams), callback);
    }

    /**
     * 增加抽奖活动机会次数
     */
    public static String addCJActTime(String book_id, ReqCallback<Object> callback) {
        String serverUrl = "/gate/act202007cj";
        ApiParams apiParams = new ApiParams("book_id", book_id);
        // raffle_code and access are fixed; only book_id comes from the caller.
        apiParams.add("raffle_code", "20200628CJ-1");
        apiParams.add("access", "share_insurance");
        return MhhHttp.get(formatedUrl(serverUrl, "addNumberOfRaffleTimes", apiParams), callback);
    }

    /**
     * 获取保险分享配置
     */
    public static String getAdShareCfg(ReqCallback<AdShareCfg> callback) {
        String serverUrl = "/api/tradeapi/config";
        // The insurance_share_cfg entry, read through GetLatestVersion.
        ApiParams apiParams = new ApiParams("type", "insurance_share_cfg");
        return MhhHttp.get(formatedUrl(serverUrl, "GetLatestVersion", apiParams), callback);
    }

    /**
     * 身份证认证
     */
    public static String verifyforRealname(String order_id, int goods_type,
                                           String real_name, String id_card,
                                           ReqCallback<Object> callback) {
        String serverUrl = "/gate/accountapi/order";
        // real_name goes under name, alongside id_card and goods_type.
        ApiParams apiParams = new ApiParams("order_id", order_id);
        apiParams.add("goods_type", goods_type);
        apiParams.add("id_card", id_card);
        apiParams.add("name", real_name);
        return MhhHttp.get(formatedUrl(serverUrl, "getIdentityInformation", apiParams), callback);
    }

    /**
     * 获取全局商品类型配置
     */
    public static String getCommonGoodsCfg(ReqCallback<Map<String, Object>> callback) {
        String serverUrl = "/gate/frontconfigapi";
        // object_id names the global goods type config, parsed as a raw Map.
        ApiParams apiParams = new ApiParams("object_id", "global_front_goods_type_cfg");
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 批量删除收藏商品
     */
    public static String deleteFavgoodsList(Activity activity, String goods_type, String book_ids, ReqCallback<Void> reqCallback) {
        // The action is part of the path. book_ids is one string holding all ids, sent under
        // book_id.
        String serverUrl = "/gate/consigntradeapi/goods/deleteBatchFavorites";
        ApiParams apiParams = new ApiParams("goods_type", goods_type);
        apiParams.add("book_id", book_ids);
        return AuthMhhHttp.get(activity,formatedUrl(serverUrl, null, apiParams), reqCallback);
    }

    /**
     * 删除所有失效的收藏商品
     */
    public static String deleteAllInvalidFavGoods(Activity activity, ReqCallback<Void> reqCallback) {
        String serverUrl = "/gate/consigntradeapi/goods/deleteFailureFavorite";
        // No params and no method: only the standard keys are sent.
        return AuthMhhHttp.get(activity,formatedUrl(serverUrl, null, null), reqCallback);
    }

    /**
     * 交易前检测该账号是否处于封禁状态
     */
    public static String isSuspendedAccount(Activity activity, String gameId, String sdid, String goodsId, String orderId, String transType, ReqCallback<MessageBean> reqCallback) {
        String serverUrl = "/gate/accountapi/goods";
        // goodsId goes under book_id and transType under type.
        ApiParams apiParams = new ApiParams("game_id", gameId);
        apiParams.add("sdid", sdid);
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
        // object_id names the on-shelf hint config.
        String objectId = "hint_onshelf_cfg";
        ApiParams apiParams = new ApiParams("object_id", objectId);
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }

    /**
     * 检查FF14账号
     */
    public static String checkFF14Account(Activity activity, String gameid, String sdid, ReqCallback<MessageBean> reqCallback) {
        String serverUrl = "/gate/accountapi/goods";
        // game_id and sdid are sent to the account goods check action.
        ApiParams apiParams = new ApiParams("game_id", gameid);
        apiParams.add("sdid", sdid);
        return AuthMhhHttp.get(activity,formatedUrl(serverUrl, "CheckFF14Account", apiParams), reqCallback);
    }

    /**
     * 人机验证
     */
    public static String getLoginCaptcha(Activity activity, ReqCallback<String> reqCallback) {
        // Posts to a full URL with apiParams.toString() as the body, so formatedUrl's query and
        // standard keys are not used here.
        String serverUrl = "https://app-gateway.example/v1/account/getLoginCaptcha";
        ApiParams apiParams = new ApiParams("deviceid", "DEVICE_ID_PLACEHOLDER");
        apiParams.add("appid", "APP_ID_PLACEHOLDER");
        return MhhHttp.post(serverUrl,apiParams.toString(), reqCallback);
    }
    /**
     * 生成理赔申请
     */
    public static String getInsurancePreOrder(Activity activity, String book_id, ReqCallback<InsOrderBean> callback) {
        String serverUrl = "/gate/insurance/preOrder";
        // The path already ends in preOrder; the method key adds generatePreOrderApply on top of
        // it.
        ApiParams apiParams = new ApiParams("book_id", book_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl, "generatePreOrderApply", apiParams), callback);
    }

    /**
     * 获取理赔申请链接
     */
    public static String getInsuranceApplyUrl(Activity activity, String order_id, String account_insurance_order, String book_id, ReqCallback<InsOrderBean> callback) {
        String serverUrl = "/gate/insurance/getApplyUrl";
        // account_insurance_order is sent under account_insurance.
        ApiParams apiParams = new ApiParams("book_id", book_id);
        apiParams.add("account_insurance", account_insurance_order);
        apiParams.add("order_id", order_id);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl, "getInsuranceUrlApply", apiParams), callback);
    }

    /**
     * 用户主动取消理赔申请
     */
    public static String getInsuranceCancel(Activity activity, String order_id, int cancel_flag, ReqCallback<InsOrderBean> callback) {
        String serverUrl = "/gate/insurance/cancelApply";
        // cancel_flag is the caller's int, sent with order_id.
        ApiParams apiParams = new ApiParams("order_id", order_id);
        apiParams.add("cancel_flag", cancel_flag);
        return AuthMhhHttp.get(activity, formatedUrl(serverUrl, "cancelInsuranceApply", apiParams), callback);
    }
    /**
     * 获取行业保文案描述
     */
    public static String getTextInfoConfig(ReqCallback<InsInfoCfgBean> callback) {
        String serverUrl = "/gate/frontconfigapi";
        // object_id names the fee description config.
        ApiParams apiParams = new ApiParams("object_id", "indemnity_fee_desc");
        return MhhHttp.get(formatedUrl(serverUrl, "GetVersion", apiParams), callback);
    }


    /**
     * 扫码登录
     */
    public static String qrlogging_z(Activity activity, String u, String c, String s, ReqCallback<ScanBean> reqCallback) {
        String serverUrl ="/gate/l";
        ApiParams apiParams = new ApiParams("u", u);//uuid
        apiParams.add("c", c);//渠道
        apiParams.add("s", s);// 扫码结束返回的上下文信息
        return  MhhHttp.get(formatedUrl(serverUrl, "z", apiParams), reqCallback);
    }
    /**
     * 扫码登录
     */
    public static String qrlogging_d(Activity activity, String uuid, String cxt, ReqCallback<NoDataBean> reqCallback) {
        String serverUrl ="/gate/l";
        ApiParams apiParams = new ApiParams("uuid", uuid);//uuid
        apiParams.add("cxt", cxt);// 扫码结束返回的上下文信息
        return  MhhHttp.get(formatedUrl(serverUrl, "d", apiParams), reqCallback);
    }
    /**
     * 获取搜索关键词列表
     */
    public static String getKeywordsList(String keywords, ReqCallback<SearchWords> reqCallback) {
        String serverUrl ="/gate/tradeapi/goods";
        // keywords is sent as given.
        ApiParams apiParams = new ApiParams("keywords", keywords);
        return  MhhHttp.get(formatedUrl(serverUrl, "getKeywordsList", apiParams),reqCallback);
    }

    /**
     * 查询用户实名状态
     */
    public static String getStatus(Activity activity, ReqCallback<AuthIDBean> reqCallback) {
        String serverUrl ="/api/realName/getStatus";
        // formatedUrl drops an empty method, and null params make it start its own set, so the URL
        // holds the path, src_code and the standard keys only.
        return  AuthMhhHttp.get(activity,formatedUrl(serverUrl, "", null),reqCallback);
    }
    /**
     * 主动注销账户
     */
    public static String destroyAcc(Activity activity,  Map<String,Object> params, ReqCallback<String> reqCallback) {
        String serverUrl ="/api/realName/destroy";
        // Uses formateMapUrl, so each map entry becomes its own encoded query key and no version,
        // device or channel keys are added.
        return  AuthMhhHttp.get(activity,formateMapUrl(serverUrl, params),reqCallback);
    }
    /**
     * 查询g币余额
     */
    public static String getGbaobalance(Activity activity, ReqCallback<AccBalance> reqCallback) {
        String serverUrl ="/gate/usercenter/gbaobalance";
        // Uses the same empty-method, null-params form as getStatus.
        return  AuthMhhHttp.get(activity,formatedUrl(serverUrl, "", null),reqCallback);
    }

    /**
     * 获取注销账户详情
     */
    public static String getRealNameDetail(Activity activity, ReqCallback<AccIDBean> reqCallback) {
        String serverUrl ="/api/realName/getRealNameDetail";
        // Uses the same empty-method, null-params form as getStatus.
        return  AuthMhhHttp.get(activity,formatedUrl(serverUrl, "", null),reqCallback);
    }
}
