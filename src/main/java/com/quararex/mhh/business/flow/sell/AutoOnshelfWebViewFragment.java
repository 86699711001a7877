/*
 * Shows a fixed help page in a WebView, with two buttons that report the chosen listing mode
 * through a static callback and close the host activity. go stores the callback and starts the
 * fragment in a generic host. initView then configures the WebView, attaches the JavaScript
 * bridges only for matching domains, appends device parameters to the url and loads it. Every
 * later navigation, whether by link, title-bar back or the back key, goes through bindJsApis, so
 * the bridges follow the target domain. MyWebViewClient times the first load and reports it.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.mcommon.notification.download.DownloadService;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.AppwallJsApi;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.util.JsBridgeUtil;
import com.quararex.mcommon.util.UrlUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.GoodsTypeSelected;
import com.quararex.mhh.business.common.YmmJsApi;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.business.list.TypeCondition;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.auto_onshelf_webview)
public class AutoOnshelfWebViewFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    WebView webView;

    @ViewById
    SmoothProgressBar pb;

    private String url = "https://www.gmmsj.com/pc/my/helpInfo.html?node_id=3011";
    private String title = "王者荣耀自动上架介绍";
    /**
     * -1 means no load is being timed. initView sets the value just before loadUrl, and the first
     * onPageFinished or onReceivedError reports the elapsed time and resets it, so later
     * navigations are not timed.
     */
    private long beginTimestamp = -1;
    private AppwallJsApi appwallJsApi;
    private YmmJsApi ymmJsApi;

    /**
     * Static so that go can hand it over before the fragment exists; each call to go replaces the
     * one the buttons use.
     */
    private static GoodsTypeSelected callback;

    public static void go(Activity activity, GoodsTypeSelected callback) {
        AutoOnshelfWebViewFragment.callback = callback;
        GenericFragmentActivity.start(activity, AutoOnshelfWebViewFragment_.class, AutoOnshelfWebViewFragment_.builder().build().getArguments());
    }

    @AfterViews
    void initView() {
        Map<String, String> reportParameters = new HashMap<String, String>();
        reportParameters.put("url", url);
        PvLog.report("webview", reportParameters);

        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024*1024*5);
        settings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);

        settings.setAppCacheEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        String domain = UrlUtil.getDomain(url);
        settings.setJavaScriptEnabled(true);
        // When getDomain yields null, domainLower stays null and both domain checks below return
        // false, so neither bridge is added and its field stays null.
        String domainLower = null;
        if (domain != null) {
            domainLower = UrlUtil.getDomain(url).toLowerCase();
        }

        if (isAppwallDomain(domainLower)) {
            appwallJsApi = new AppwallJsApi(getActivity(), webView);
            webView.addJavascriptInterface(appwallJsApi, "appwall");
        }

        if (isYmmDomain(domainLower)) {
            ymmJsApi = new YmmJsApi(getActivity(), webView);
            webView.addJavascriptInterface(ymmJsApi, "ymm");
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }

        WebViewClient client = new MyWebViewClient();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, title);
                /*动态从服务器拿到标题，除非传入title的时候置为null*/
                if (StringUtil.isEmpty(title) && StringUtil.isNotEmpty(t)) {
                    titleBar.setTitle(t);
                }
            }
        });
        webView.setWebViewClient(client);

        // Downloads go to DownloadService, with the file name guessed from the url, content
        // disposition and mime type.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadService.startDownload(getActivity().
                                getApplicationContext(), "下载", R.drawable.ic_launcher, url,
                        URLUtil.guessFileName(url, contentDisposition, mimetype));
            }
        });
        titleBar.setTitle(title);
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // Back in the title bar walks the WebView history first and only finishes the
                // activity when there is no history.
                if (webView.canGoBack()) {
                    goBack();
                    return;
                }
                getActivity().finish();
            }
        });

        // Device parameters join with & when the part before any # already has a query, and with ?
        // otherwise, and they always go before the fragment. For example, a?b#c becomes
        // a?b&device_id=…&os=Android#c. The preset url has a query and no #, so it just gets the &
        // form appended. Splitting with -1 keeps an empty fragment, so a trailing # survives.
        if (url.split("#")[0].contains("?")) {
            if (!url.contains("#")) {
                url += getDeviceInfo(true);
            } else {
                String[] parts = url.split("#", -1);
                url = parts[0] + getDeviceInfo(true) + "#" + parts[1];
            }
        } else {
            if (!url.contains("#")) {
                url += getDeviceInfo(false);
            } else {
                String[] parts = url.split("#", -1);
                url = parts[0] + getDeviceInfo(false) + "#" + parts[1];
            }
        }

        beginTimestamp = System.currentTimeMillis();
        webView.loadUrl(url);
    }

    private static boolean isAppwallDomain(String domain) {
        return domain != null && domain.endsWith(".mirovik.com");
    }

    private static boolean isYmmDomain(String domain) {
        return domain != null && (UrlUtil.isDomainOf(domain, "mirovik.com") || UrlUtil.isDomainOf(domain, "ymm123.com") || UrlUtil.isDomainOf(domain, "gmm01.com"));
    }

    // The bridges are for the trusted pages alone.
    private void bindJsApis(WebView view, String url) {
        // Passes each bridge and its JavaScript name to JsBridgeUtil.bind, together with whether
        // the target url's domain passes the same check used in initView.
        String domain = UrlUtil.getDomain(url).toLowerCase();
        JsBridgeUtil.bind(view, appwallJsApi, "appwall", isAppwallDomain(domain));
        JsBridgeUtil.bind(view, ymmJsApi, "ymm", isYmmDomain(domain));
    }

    private void goBack() {
        // The bridges are rebound for the page that back will reveal, found through
        // JsBridgeUtil.previousUrl, before the history step happens.
        bindJsApis(webView, JsBridgeUtil.previousUrl(webView));
        webView.goBack();
    }

    public String getDeviceInfo(boolean hasParam){
        // hasParam picks & to extend an existing query or ? to start one, followed by the
        // SystemInfo device id and os=Android.
        return hasParam? "&device_id=" + new SystemInfo(getActivity()).getDeviceId() + "&os=Android" : "?device_id=" + new SystemInfo(getActivity()).getDeviceId() + "&os=Android";
    }
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bridges are rebound for the new url before it loads, and returning true after
            // loadUrl keeps the WebView from also handling the same navigation.
            bindJsApis(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pb != null)
                pb.setVisibility(View.GONE);
            // A load begun at 1000 ms that finishes at 1450 ms reports time 450; the reset to -1
            // keeps later pages from reporting.
            if (beginTimestamp != -1) {
                Map<String, String> reportParameters = new HashMap<String, String>();
                reportParameters.put("url", url);
                reportParameters.put("action", "onPageFinished");
                reportParameters.put("time", "" + (System.currentTimeMillis() - beginTimestamp));
                beginTimestamp = -1;
                PvLog.report("webview", reportParameters);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pb != null)
                pb.setVisibility(View.GONE);
            if (beginTimestamp != -1) {
                Map<String, String> reportParameters = new HashMap<String, String>();
                // Here url is the fragment's field, the url that was loaded, while the failed
                // address goes under failingUrl.
                reportParameters.put("url", url);
                reportParameters.put("action", "onReceivedError");
                reportParameters.put("failingUrl", failingUrl);
                reportParameters.put("errorCode", "" + errorCode);
                reportParameters.put("description", description);
                reportParameters.put("time", "" + (System.currentTimeMillis() - beginTimestamp));
                beginTimestamp = -1;
                PvLog.report("webview", reportParameters);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first, non-repeated back press with history is consumed; returning false leaves
        // the event to the caller.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The WebView's child views are removed, the WebView is destroyed, and the field is set to
        // null.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Click(resName = "btn_select_automatic")
    void goToAutoOnshelf() {
        // Both buttons report TypeCondition.Account with a mode label and a null third argument,
        // then finish the host activity, so go must have set callback first.
        callback.OnSelect(TypeCondition.Account, "微信QQ", null);
        getActivity().finish();
    }

    @Click(resName = "btn_select_manual")
    void goToManualOnshelf() {
        callback.OnSelect(TypeCondition.Account, "手工", null);
        getActivity().finish();
    }
}
