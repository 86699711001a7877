/*
 * Shows a titled web page inside the app and loads it with device details added to its URL. A
 * caller uses go to put a title and URL into the launch intent; onCreate stores those extras in
 * bundle, initView sets the title bar, and initWebView configures the WebView and loads the page.
 * Before loading, device_id and os query parameters are inserted ahead of any '#' fragment, so the
 * fragment stays at the end.
 */
package com.quararex.mhh.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

/**
 * 公共的webview跳转
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private McTitleBarExt titleBar;
    private Bundle bundle;

    /**
     * The keys "title" and "url" must match the ones initView and initWebView read back from the
     * extras.
     */
    public static void go(Activity activity, String title, String url) {
        Intent intentGo = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        intentGo.putExtras(bundle);
        activity.startActivity(intentGo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_webview);
        // bundle must be set before initView runs, because both setup methods read their title and
        // url from it.
        bundle = getIntent().getExtras();
        initView();
    }

    private void initView() {
        webView = findViewById(R.id.webview);
        titleBar = findViewById(R.id.titleBar);

        titleBar.setTitle(bundle.getString("title"));
        // The left button closes the page through goFinishAct.
        titleBar.setOnLeftBtnClickListener(v -> goFinishAct());
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 5 is 5,242,880 bytes, a 5 MB limit for the app cache kept in the app's
        // cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setTextZoom(100);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        String url = bundle.getString("url");

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // 旧版本系统需要手动指定数据库路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        if (url.split("#")[0].contains("?")) {
            if (!url.contains("#")) {
                url = url + getDeviceInfo(true);
            } else {
                // The limit of -1 keeps a trailing empty part, so "page#" splits into "page" and
                // "" and the rebuilt URL still ends with '#'.
                String[] s = url.split("#", -1);
                url = s[0] + getDeviceInfo(true) + "#" + s[1];
            }
        } else {
            if (!url.contains("#")) {
                url = url + getDeviceInfo(false);
            } else {
                String[] s = url.split("#", -1);
                url = s[0] + getDeviceInfo(false) + "#" + s[1];
            }
        }
        webView.loadUrl(url);
    }

    /**
     * 获取设备信息
     */
    public String getDeviceInfo(boolean hasArg) {
        String n;
        // hasArg is true when the URL already has a query, so the parameters start with '&';
        // otherwise '?' starts a new query.
        if (hasArg) {
            n = "&device_id=" + getAndroidId() + "&os=Android";
        } else {
            n = "?device_id=" + getAndroidId() + "&os=Android";
        }
        return n;
    }

    /**
     * 手机的唯一标识码
     */
    public String getAndroidId() {
        // Reads the ANDROID_ID secure setting through this activity's content resolver;
        // getDeviceInfo puts the returned string into the URL as device_id.
        String androidId = Settings.Secure.getString(WebViewActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }
}
