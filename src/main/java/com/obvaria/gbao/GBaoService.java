/*
 * Opens the payment, home, coupon and deposit pages in a WebActivity, using URLs from a remote
 * config keyed by appId. getConfig reads the four URLs from SharedPreferences. When the index and
 * checkout URLs are both cached, it answers at once and sends a request whose reply only updates
 * the cache. Otherwise it waits for the server reply, caches it, then answers. So the first launch
 * waits on the network, and later launches use the URLs from the previous reply. pay turns a
 * PayInfo into a fragment of pipe-separated pairs appended to the checkout URL.
 */
package com.obvaria.gbao;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.quararex.mcommon.util.JsonHelper;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.obvaria.gbao.network.GbaoHttp;
import com.obvaria.gbao.network.GbaoReqCallback;
import com.obvaria.gbao.network.ReqCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class GBaoService {
    private static final String CACHE_KEY_CHECKOUT_URL = "CACHE_KEY_CHECKOUT_URL";
    private static final String CACHE_KEY_INDEX_URL = "CACHE_KEY_INDEX_URL";
    private static final String CACHE_KEY_COUPON_URL = "CACHE_KEY_COUPON_URL";
    private static final String TAG = "GBaoService";
    private static final String CACHE_KEY_DEPOSIT_PAGE_URL = "CACHE_KEY_DEPOSIT_PAGE_URL";
    /**
     * Static, so setConfig on any instance changes the endpoint for all instances.
     */
    private static String configUrl = "https://qb.payhost.example/qbInf/getGbaoCfg";
    private ILogin login;
    private String appId;

    public GBaoService(String appId, ILogin login) {
        this.appId = appId;
        this.login = login;
    }

    public void setConfig(String configUrl) {
        // Used from the next getConfig request on; a cached config is still handed out first.
        GBaoService.configUrl = configUrl;
    }

    // 充值
    public void pay(final Activity activity, final PayInfo payInfo, final ICallback callback) {
        // 获取配置
        getConfig(activity, new GbaoReqCallback<Config>(activity) {
            @Override
            protected void onSuccess(Config config) {
                // 转换成map
                Map<String, String> payValues = JsonHelper.toMap(new Gson().toJson(payInfo));
                StringBuilder urlEncodeParams = new StringBuilder();
                // Pairs follow "#" as key=value joined by "|", and only the PayInfo values are
                // URL-encoded. For example, appId 7 and price "1.50" give
                // #appId=7|clientPayInfo={"aliPaySDK":"true"}|price=1.50; key order follows the
                // map's iteration order.
                urlEncodeParams.append("#");
                urlEncodeParams.append("appId=").append(appId);
                urlEncodeParams.append("|clientPayInfo={\"aliPaySDK\":\"true\"}");

                for (String key : payValues.keySet()) {
                    urlEncodeParams.append("|").append(key).append("=");
                    try {
                        urlEncodeParams.append(URLEncoder.encode(payValues.get(key), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                L.d("dev--", payValues.get("itemDetail"));
                L.d("dev--", config.checkout_url);
                L.d("dev--", urlEncodeParams.toString());

                // Only pay passes the caller's ICallback to WebActivity; the other pages pass
                // null.
                WebActivity.go(activity, config.checkout_url + urlEncodeParams.toString(), login, callback);
            }
        });
    }


    // 跳转游戏大厅
    public void showHomePage(final Activity activity) {
        getConfig(activity, new GbaoReqCallback<Config>(activity) {
            @Override
            protected void onSuccess(Config config) {
                L.d("dev--", config.index_url);
                WebActivity.go(activity, config.index_url, login, null);
            }
        });
    }

    // 跳转优惠券页面
    public void showCouponPage(final Activity activity) {
        getConfig(activity, new GbaoReqCallback<Config>(activity) {
            @Override
            protected void onSuccess(Config config) {
                WebActivity.go(activity, config.conponListUrl, login, null);
            }
        });
    }

    public void deposit(final Activity activity) {
        getConfig(activity, new GbaoReqCallback<Config>(activity) {
            @Override
            protected void onSuccess(Config config) {
                // depositPageUrl is not part of the cache-hit check in getConfig, so it can be
                // empty while the other URLs are present; in that case nothing opens.
                if (StringUtil.isNotEmpty(config.depositPageUrl)) {
                    WebActivity.go(activity, config.depositPageUrl, login, null);
                } else {
                    Log.e(TAG, "depositPageUrl not found.");
                }
            }
        });
    }

    private void getConfig(final Activity activity, final ReqCallback<Config> callback) {
        Config config = new Config();
        config.index_url = SharedPreferencesUtil.getSharedPreferencesValue(activity, CACHE_KEY_INDEX_URL, "");
        config.checkout_url = SharedPreferencesUtil.getSharedPreferencesValue(activity, CACHE_KEY_CHECKOUT_URL, "");
        config.depositPageUrl = SharedPreferencesUtil.getSharedPreferencesValue(activity, CACHE_KEY_DEPOSIT_PAGE_URL, "");
        config.conponListUrl = SharedPreferencesUtil.getSharedPreferencesValue(activity, CACHE_KEY_COUPON_URL, "");

        // A cache hit needs both the index and checkout URLs; the coupon and deposit URLs may
        // still be empty.
        if (StringUtil.isNotEmpty(config.index_url) && StringUtil.isNotEmpty(config.checkout_url)) {
            // Answered before the refresh request, so the caller sees the previous server values
            // and fresh ones apply from the next call.
            callback.onResponse(config);

            // 配置需要重新取一下
            GbaoHttp.get(configUrl + "?appId=" + appId, new GbaoReqCallback<Config>(activity) {
                @Override
                protected void onSuccess(Config config) {
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_INDEX_URL, config.index_url);
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_CHECKOUT_URL, config.checkout_url);
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_DEPOSIT_PAGE_URL, config.depositPageUrl);
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_COUPON_URL, config.conponListUrl);
                }
            });
        } else {
            // 获取配置
            GbaoHttp.get(configUrl + "?appId=" + appId, new GbaoReqCallback<Config>(activity) {
                @Override
                protected void onSuccess(Config config) {
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_INDEX_URL, config.index_url);
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_CHECKOUT_URL, config.checkout_url);
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_DEPOSIT_PAGE_URL, config.depositPageUrl);
                    SharedPreferencesUtil.setSharedPreferences(activity, CACHE_KEY_COUPON_URL, config.conponListUrl);
                    // On a cache miss, this is the only place the caller is answered, and it
                    // happens after the fetched URLs are saved.
                    callback.onResponse(config);
                }
            });
        }
    }
}
