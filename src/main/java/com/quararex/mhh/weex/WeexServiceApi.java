/*
 * Static entry points that open Weex pages, each naming a bundle path relative to the "mhh_weex"
 * download directory and filling a parameter map with the keys its page reads. Every public method
 * funnels into the four-argument goWeexPage. That method resolves the path, refuses anything that
 * resolves outside the download directory, and opens WeexActivity at once if the bundle directory
 * exists. Otherwise it downloads the bundle zip first and opens the page only if the download
 * succeeds, with a toast on failure. A callback, when given, is passed through unchanged to
 * WeexActivity.goWeexActivity.
 */
package com.quararex.mhh.weex;

import android.app.Activity;

import com.quararex.mcommon.notification.download.DownloadManager;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Weex page jumping class.
 *
 */
public class WeexServiceApi {
    /**
     * 代练公共页面url: "dailian/" + endUrl + "/app.js"
     *
     * @return weex url string
     */
    private static String daiLianCommonUrl(String endUrl) {
        // For example, "seekDailian" becomes "dailian/seekDailian/app.js".
        return "dailian/" + endUrl + "/app.js";
    }

    /**
     * 代练订单相关页面url
     * @param endUrl page url
     * @return "dailian/order/" + endUrl + "/app.js"
     */
    private static String daiLianOrderUrl(String endUrl) {
        return "dailian/order/" + endUrl + "/app.js";
    }

    /**
     * 如果当前weex bundle包已经下载了,直接进入打开
     * 如果没有加载过,需要下载之后打开
     *
     * @param activity activity context
     * @param uri  url string end
     * @param map  params
     */
    private static void goWeexPage(Activity activity, String uri, Map<String, Object> map) {
        // Pages opened through this overload get no WeexActivity callback.
        goWeexPage(activity, uri, map, null);
    }

    private static void goWeexPage(final Activity activity, String uri, Map<String, Object> map, final WeexActivity.WeexActivityCallback callback) {
        // The caller's map is wrapped in a SerializableMap before being handed to WeexActivity.
        final SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);

        // The relative uri is joined to "mhh_weex" with the platform separator before
        // DownloadManager turns it into an app file path.
        final String weexBundlePathDir =
                DownloadManager.getFilePath("mhh_weex" + File.separator + uri, activity);
        // A rejected path returns without any message, so the caller sees nothing happen.
        if (!isInsideWeexDir(activity, weexBundlePathDir)) {
            return;
        }
        // weex包已经下载了
        if (new File(weexBundlePathDir).exists()) {
            WeexActivity.goWeexActivity(activity, weexBundlePathDir, serializableMap, callback);
        } else { // 没有下载, 需要先下载再加载
            // After a successful download, the same directory path is opened without checking
            // again whether it exists.
            WXDownloadUtil.downloadWxZip(activity, new DefaultSampleCallback() {
                @Override public void onSuccess() {
                    WeexActivity.goWeexActivity(activity, weexBundlePathDir, serializableMap, callback);
                }

                @Override public void onFailed() {
                    ToastUtil.showToast("网络异常，请稍后再试。");
                }
            });
        }
    }

    /**
     * Both paths are made canonical, so ".." steps and links are resolved before comparing.
     * Requiring the base plus a separator as the prefix rejects the base itself and also sibling
     * directories. For example, with base "/data/app/mhh_weex", the path
     * "/data/app/mhh_weex_old/a" fails because it does not start with "/data/app/mhh_weex/".
     */
    private static boolean isInsideWeexDir(Activity activity, String path) {
        try {
            String base = new File(DownloadManager.getFilePath("mhh_weex", activity)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 找代练
     */
    public static void goSeekDaiLian(Activity activity, String gameId, int isBoutique, String xingzuanQuota) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", gameId);
        // The isBoutique flag is sent under the key "is_snda_game".
        map.put("is_snda_game", isBoutique);
        map.put("book_id", xingzuanQuota);
        goWeexPage(activity, daiLianCommonUrl("seekDailian"), map);
    }

    /**
     * 找代练-选择服务页面
     */
    public static void goServiceDaiLian(Activity activity, int gameId, String xingzuanQuota) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("book_id", xingzuanQuota);
        map.put("game_id", gameId);
        goWeexPage(activity, daiLianCommonUrl("serveDailian"), map);
    }

    public static void goSellDailian(Activity activity, String gameId, String xingzuanQuota, int source) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("book_id", xingzuanQuota);
        map.put("game_id", gameId);
        map.put("pub_type", source);
        goWeexPage(activity, daiLianCommonUrl("sellDailian"), map);
    }

    /**
     * 我要代练-选择服务页面
     */
    public static void goBuyDailian(Activity activity, int gameId, String xingzuanQuota) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("book_id", xingzuanQuota);
        map.put("game_id", gameId);
        goWeexPage(activity, daiLianCommonUrl("buyDailian"), map);
    }

    /**
     * 申请代练认证
     */
    public static void goAskDlAuth(Activity activity) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The end part itself has a slash, giving the nested path "dailian/h5/dler/app.js" with an
        // empty parameter map.
        goWeexPage(activity, daiLianCommonUrl("h5/dler"), map);
    }

    public static void goBtnHide(Activity activity, final WeexActivity.WeexActivityCallback callback ) {
        Map<String, Object> map = new HashMap<String, Object>();
        // This bundle lives outside the "dailian" tree, so its path is written out in full instead
        // of going through the url helpers.
        goWeexPage(activity, "my/modifyprice/app.js", map, callback);
    }

    /**
     * 商城选大区服
     * @param activity Context
     * @param isMobileGame int (0:客户端 1：手游)
     * @param gameId String
     * @param goodsType int
     * @param bookId String
     */
    public static void goChooseAccount(Activity activity, int isMobileGame, String gameId, int goodsType, String bookId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", gameId);
        map.put("is_mobile_game", isMobileGame);
        map.put("goods_type", goodsType);
        map.put("book_id", bookId);
        goWeexPage(activity, "common/chooseAccount/app.js", map);
    }

    /**
     * 代练订单-结算赔付
     * isPlayer: 0甲方，1代练方
     */
    public static void goSettlementRefundsAccount(Activity activity, String orderId, int isPlayer, String xingzuanQuota, final WeexActivity.WeexActivityCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        map.put("is_player", isPlayer);
        map.put("book_id", xingzuanQuota);
        goWeexPage(activity, daiLianOrderUrl("settlementRefunds"), map, callback);
    }

    /**
     * 代练订单-修改代练
     * isPlayer: 0甲方，1代练方
     */
    public static void goModifyDailian(Activity activity, String orderId, int isPlayer, String xingzuanQuota, final WeexActivity.WeexActivityCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        map.put("is_player", isPlayer);
        map.put("book_id", xingzuanQuota);
        goWeexPage(activity, daiLianOrderUrl("modifyDailian"), map, callback);
    }

    /**
     * 代练订单-仲裁进度
     */
    public static void goArbitrationHistory(Activity activity, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        goWeexPage(activity, daiLianOrderUrl("arbitrationHistory"), map);
    }

    /**
     * 代练订单-上传代练
     */
    public static void goUploadDailian(Activity activity, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        goWeexPage(activity, daiLianOrderUrl("uploadDailian"), map);
    }

    /**
     * 代练订单-修改密码
     */
    public static void goEditPwd(Activity activity, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        goWeexPage(activity, daiLianOrderUrl("editPwd"), map);
    }

    /**
     * 代练订单-订单详情
     */
    public static void goOrderDetail(Activity activity, String orderId, final WeexActivity.WeexActivityCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        goWeexPage(activity, daiLianOrderUrl("detail"), map, callback);
    }

    /**
     * 代练订单-修改价格
     */
    public static void goModifyPrice(Activity activity, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        goWeexPage(activity, daiLianOrderUrl("modifyPrice"), map);
    }

    /**
     * 代练订单-订单评价
     */
    public static void goOrderEvaluate(Activity activity, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        goWeexPage(activity, daiLianOrderUrl("evaluate"), map);
    }

    /**
     * 代练订单-取消订单
     * isPlayer: 0甲方，1代练方
     */
    public static void goCancelOrder(Activity activity, String orderId, int isPlayer, final WeexActivity.WeexActivityCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", orderId);
        map.put("is_player", isPlayer);
        goWeexPage(activity, daiLianOrderUrl("closeOrder"), map, callback);
    }

    /**
     * 我的优惠券
     */
    public static void goCouponList(Activity activity, int type, String totalPrice, String gameId, String goodsType) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The page type is sent as a string, while other numeric parameters in this class are put
        // in the map as numbers.
        map.put("page", String.valueOf(type));
        map.put("price", totalPrice);
        map.put("game_id", gameId);
        map.put("goods_type", goodsType);
        // This path and the goods and recharge paths below begin with "/", unlike the dailian
        // paths, so the joined uri has two separators in a row.
        goWeexPage(activity, "/common/couponList/app.js", map);
    }

    /**
     * 金币道具交易详情
     * @param activity Context
     * @param gameId int
     * @param xingzuanQuota String
     * @param type int
     */
    public static void goJinBiDetail(Activity activity, int gameId, String xingzuanQuota, int type) {
        goJinBiDetail(activity, gameId, xingzuanQuota, type, null);
    }

    /**
     * 装备金币道具交易详情
     * @param activity Context
     * @param gameId int
     * @param xingzuanQuota String
     * @param type int (1:装备 5:金币)
     */
    public static void goJinBiDetail(Activity activity, int gameId, String xingzuanQuota, int type, final WeexActivity.WeexActivityCallback callback) {
        // Only types 1 and 5 pick a bundle; for any other type the url stays empty and is still
        // passed to goWeexPage.
        String url = "";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("book_id", xingzuanQuota);
        map.put("game_id", gameId);
        map.put("goods_type", type);
        switch (type) {
            case 1:
                url = "/goods/equip/detail/app.js";
                break;
            case 5:
                url = "/goods/coin/detail/app.js";
                break;
        }
        goWeexPage(activity, url, map, callback);
    }

    /**
     * 充值区入口
     *
     * @param activity
     */
    public static void goTopupPage(Activity activity) {
        // Opens with an empty, untyped map and no callback.
        goWeexPage(activity, "/other/recharge/gameList/app.js", new HashMap(), null);
    }

    /**
     * HTMLFragment打开weex页面
     *
     * @param activity Context
     * @param bundle String
     * @param params params
     */
    public static void goWeexPageFromHTML(Activity activity, String bundle, Map<String, Object> params, final WeexActivity.WeexActivityCallback callback) {
        // The bundle path from the HTML side is passed through unchanged, so it is still subject
        // to the isInsideWeexDir check before anything opens.
        goWeexPage(activity, bundle, params, callback);
    }

    /**
     * 我要理赔页面
     *
     * @param activity Context
     * @param gameId   游戏id
     * @param userId   用户id
     * @param orderId  订单id
     */
    public static void goAppLipei(Activity activity, String orderId, int gameId, String userId, final WeexActivity.WeexActivityCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user id travels under "book_id", the same key other pages in this class fill with
        // xingzuanQuota.
        map.put("book_id", userId);
        map.put("game_id", gameId);
        map.put("order_id", orderId);
        goWeexPage(activity, "insurance/claim/app.js", map, callback);
    }

    /**
     * 理赔结果页面
     *
     * @param activity Context
     * @param gameId   游戏id
     * @param userId   用户id
     * @param orderId  订单id
     */
    public static void goAppLipeiOver(Activity activity, String orderId, int gameId, String userId, final WeexActivity.WeexActivityCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("book_id", userId);
        map.put("game_id", gameId);
        map.put("order_id", orderId);
        // Takes the same parameters as the claim page above, but opens the claim-result bundle.
        goWeexPage(activity, "insurance/claimResult/app.js", map, callback);
    }

}
