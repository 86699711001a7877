/*
 * Hosts one full-screen WebView for a payment page and reports how it ended. A caller starts it
 * through go, which stores the login and callback in static fields that onCreate and onDestroy
 * later read, so only one page can be open at a time. A single WebViewClient routes all
 * navigation: it hands payment-app links to the system, loads web links itself after rebinding the
 * gbao bridge, and drops every other scheme. When the page closes, onDestroy passes the static
 * resultCode to the callback, fires the exit hook and clears the static fields.
 */
package com.obvaria.gbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.JsBridgeUtil;
import com.quararex.mcommon.util.UrlUtil;
import com.obvaria.gbao.interfaces.ExitWebCallBack;

public class WebActivity extends Activity {
    private static final String PARAM_URL = "PARAM_URL";
    private static ILogin login;
    private static ICallback callback;
    /**
     * Stays -1 until setResultCode or finish(int) changes it; backing out of the first page stores
     * -1000.
     */
    static int resultCode = -1;
    // GBaoServie's older entry points wait on these: exit runs when the page closes.
    static ExitWebCallBack exit;
    static String resultMsg = "";
    private WebView webView;
    private GBaoJs gBaoJs;
    private Context mContext;

    /**
     * Both listeners are stored before startActivity because the new activity reads them only in
     * onCreate and onDestroy; a second go before the first page closes replaces them.
     */
    public static void go(Activity activity, String url, ILogin login, ICallback callback) {
        WebActivity.login = login;
        WebActivity.callback = callback;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(PARAM_URL, url);
        activity.startActivity(intent);
    }

    public void finish(int resultCode) {
        WebActivity.resultCode = resultCode;
        finish();
    }

    public static void setResultCode(int resultCode) {
        WebActivity.resultCode = resultCode;
    }

    @Override
    public void onDestroy() {
        // The callback receives the static resultCode, an empty message and null; clearing
        // callback and login afterwards means a later destroy reports nothing.
        if (callback != null) {
            callback.callback(resultCode, "", null);
        }
        callback = null;
        if (exit != null) {
            exit.onEvent();
            exit = null;
        }
        login = null;
        if(webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // gBaoJs is null when the first URL was not trusted, so there is no SMS observer to stop
        // in that case.
        if(gBaoJs != null) {
            gBaoJs.stopSmsObserver();
        }
        super.onDestroy();
    }

    /**
     * Set once a payment-app link has been handed off and never cleared in this class, so from
     * then on the back key skips the page's own back handler.
     */
    private boolean isAlipay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        final String url = getIntent().getStringExtra(PARAM_URL);
        webView = new WebView(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);//设置缓冲大小，5M
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);

        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // Drops these named interfaces if present, leaving gbao as the only bridge this activity
        // adds.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d("dev--", url);
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    isAlipay = true;
                    try {
                        mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        // When no app accepts the intent, the dialog offers a browser download
                        // page instead; the link still counts as handled.
                        new AlertDialog.Builder(mContext)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    bindGBaoJs(view, url);
                    view.loadUrl(url);
                    return true;
                } else {
                    return true;
                }
            }
        });

        // The domain is null-checked before isTrustedDomain is called, because that method
        // lowercases the domain without a check. A domainless or untrusted first URL leaves gBaoJs
        // null and adds no gbao interface.
        String domain = UrlUtil.getDomain(url);
        String lowerDomain = null;
        if (domain != null) {
            lowerDomain = UrlUtil.getDomain(url).toLowerCase();
        }
        if (lowerDomain != null && isTrustedDomain(url)) {
            gBaoJs = new GBaoJs(webView, login);
            webView.addJavascriptInterface(gBaoJs, "gbao");
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Below KitKat the database path is set explicitly to the app's own databases directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setDatabasePath("/data/data/"
                    + webView.getContext().getPackageName() + "/databases/");
        }
        setContentView(webView);
        webView.loadUrl(url);
    }

    // The bridge is for the trusted pages alone.
    private void bindGBaoJs(WebView view, String url) {
        JsBridgeUtil.bind(view, gBaoJs, "gbao", isTrustedDomain(url));
    }

    /**
     * Lowercases the URL's domain before UrlUtil.isDomainOf compares it with the fixed trusted
     * domain, so differences in host case do not matter.
     */
    private static boolean isTrustedDomain(String url) {
        return UrlUtil.isDomainOf(UrlUtil.getDomain(url).toLowerCase(), "payhost.example");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The order is: the page's own back handling first, unless a payment-app handoff happened;
        // then WebView history; then closing with -1000.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isAlipay) {
                L.d("dev", "onKeyDown alipay");
            } else if (gBaoJs != null && gBaoJs.doBackKeyClick()) {
                return true;
            }

            if (webView.canGoBack()) {
                // The bridge is rebound for the previous history entry before goBack, so its trust
                // follows the page being returned to rather than the page being left.
                bindGBaoJs(webView, JsBridgeUtil.previousUrl(webView));
                webView.goBack();
                return true;
            } else {
                finish(-1000);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
