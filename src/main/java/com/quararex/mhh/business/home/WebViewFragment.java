package com.quararex.mhh.business.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.notification.download.DownloadService;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.AppwallJsApi;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.util.JsBridgeUtil;
import com.quararex.mcommon.util.UrlUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.YmmJsApi;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.service.ServiceChatApi;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.activity_webview)
public class WebViewFragment extends BaseFragment {

    /**
     * Static, so one slot is shared by all instances: each go call overwrites it, and
     * onDestroyView runs and clears whatever is stored at that moment.
     */
    private static SampleCallback closeCallback;
    @ViewById
    WebView webView;
    @ViewById
    SmoothProgressBar pb;
    @FragmentArg
    String url;
    @FragmentArg
    String title;
    @ViewById
    TextView titleText;
    /**
     * When false, the title bar is hidden and the back and close listeners are never attached.
     */
    @FragmentArg
    boolean showTitle = true;
    /**
     * Only goCustom sets this to true; it decides whether customBottomBar is shown.
     */
    @FragmentArg
    boolean showBottom = false;

    @ViewById
    LinearLayout titleBar;
    @ViewById
    RelativeLayout backLayout;
    @ViewById
    RelativeLayout closeLayout;
    @ViewById
    RelativeLayout customBottomBar;
    /**
     * Stays null unless the starting domain passes isYmmDomain; onEvent relies on that null check.
     */
    YmmJsApi jsApi;
    AppwallJsApi appwallJsApi;
    private Context mContext;
    /**
     * -1 means no load is being timed. It is set just before loadUrl, and whichever of
     * onPageFinished or onReceivedError reports first resets it, so only the first outcome of the
     * initial load is measured.
     */
    private long beginTimestamp = -1;
    private ProgressDialog _loadingProgressDialog;

    /**
     * A null or empty url starts nothing and leaves the stored callback untouched.
     */
    public static void go(Activity activity, String title, String url, SampleCallback cb) {
        if (!StringUtil.isEmpty(url)) {
            closeCallback = cb;
            GenericFragmentActivity.start(activity, WebViewFragment_.class,
                    WebViewFragment_.builder().url(url).title(title).build().getArguments());
        }

    }

    /**
     * Sets no title argument, so onReceivedTitle can fill the title bar with the page's own title.
     */
    public static void go(Activity activity, boolean showTitle, String url, SampleCallback cb) {
        if (!StringUtil.isEmpty(url)) {
            closeCallback = cb;
            GenericFragmentActivity.start(activity, WebViewFragment_.class,
                    WebViewFragment_.builder().url(url).showTitle(showTitle).build().getArguments());
        }

    }

    /**
     * Passes a fixed title and turns the bottom customer-service bar on.
     */
    public static void goCustom(Activity activity, String url, SampleCallback cb) {
        if (!StringUtil.isEmpty(url)) {
            closeCallback = cb;
            GenericFragmentActivity.start(activity, WebViewFragment_.class,
                    WebViewFragment_.builder().url(url).title("G买卖客服").showBottom(true).build().getArguments());
        }

    }

    @AfterViews
    void initView() {
        // Registers for onEvent; disableEventBus in onDestroyView undoes it.
        enableEventBus();
        mContext = getActivity();
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        // Reported before the device parameters are appended, so the logged url is the one the
        // caller passed.
        PvLog.report("webview", params);

        final WebSettings ws = webView.getSettings();
        // 设置相关配置参数
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        // 不使用缩放
        ws.setSupportZoom(false);
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheMaxSize(1024 * 1024 * 5);// 设置缓冲大小 5M
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        ws.setAppCachePath(appCachePath);
        ws.setAllowFileAccess(true);
        ws.setTextZoom(100);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        // 关闭水平/垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);// 打开js功能
        String domain = null;
        // If no domain can be read, domain stays null and both domain checks below are false, so
        // no bridge is attached.
        String domain2 = UrlUtil.getDomain(url);
        if (domain2 != null) {
            domain = UrlUtil.getDomain(url).toLowerCase();
        }
        //应用墙
        if (isAppwallDomain(domain)) {
            appwallJsApi = new AppwallJsApi(getActivity(), webView);
            webView.addJavascriptInterface(appwallJsApi, "appwall");
        }
        // 自有域名下注入 js 接口
        if (isYmmDomain(domain)) {
            L.d("dev--", "js------chushihua");
            jsApi = new YmmJsApi(getActivity(), webView);
            webView.addJavascriptInterface(jsApi, "ymm");
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Below KitKat, the database path is set explicitly under the app's data directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }

        MyWebViewClient ymmWebViewClient = new MyWebViewClient();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pb != null) {
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String oTitle) {
                super.onReceivedTitle(view, title);
                // The page's own title is used only when no title argument was given.
                if (StringUtil.isEmpty(title) && StringUtil.isNotEmpty(oTitle) && null != titleBar) {
                    titleText.setText(oTitle);
                }
            }
        });
        webView.setWebViewClient(ymmWebViewClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The file name is guessed from the URL, the content disposition and the MIME
                // type.
                DownloadService.startDownload(getActivity().getApplicationContext(), "下载", R.drawable.ic_launcher, url, URLUtil.guessFileName(url, contentDisposition, mimetype));
            }
        });

        // When the title bar is hidden, backLayout and closeLayout keep no click listeners.
        if (!showTitle) {
            titleBar.setVisibility(View.GONE);
        } else {
            if (StringUtil.isNotEmpty(title)) {
                titleText.setText(title);
            }
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back through the page history (rebinding bridges) while there is any,
                    // and finishes the activity otherwise.
                    if (webView.canGoBack()) {
                        goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        if (!showBottom) {
            customBottomBar.setVisibility(View.GONE);
        } else {
            customBottomBar.setVisibility(View.VISIBLE);
        }
        if ((url.contains("events") ? url : url.split("#")[0]).contains("?")) {
            if (url.contains("#") && !url.contains("events")) {
                // A limit of -1 keeps a trailing empty fragment, so "a#" still rebuilds with its
                // '#'.
                String[] split = url.split("#", -1);
                url = split[0] + getDeviceInfo(true) + "#" + split[1];
            } else {
                url = url + getDeviceInfo(true);
            }

        } else {
            if (url.contains("#") && !url.contains("events")) {
                String[] split = url.split("#", -1);
                url = split[0] + getDeviceInfo(false) + "#" + split[1];
            } else {
                url = url + getDeviceInfo(false);
            }
        }
        // Starts timing immediately before the load so that the reported time covers only loading.
        beginTimestamp = System.currentTimeMillis();

        webView.loadUrl(url);
    }

    private static boolean isAppwallDomain(String domain) {
        // This is a plain suffix match, so the bare domain without a subdomain fails here, while
        // isYmmDomain accepts it through UrlUtil.isDomainOf.
        return null != domain && domain.endsWith(".vendor-one.example");
    }

    private static boolean isYmmDomain(String domain) {
        return domain != null && (UrlUtil.isDomainOf(domain, "vendor-one.example") || UrlUtil.isDomainOf(domain, "vendor-two.example") || UrlUtil.isDomainOf(domain, "vendor-three.example") || UrlUtil.isDomainOf(domain, "vendor-four.example") ||
                UrlUtil.isDomainOf(domain, "vendor-five.example"));
    }

    // The bridges are for the trusted pages alone.
    private void bindJsApis(WebView view, String url) {
        // Each bridge is passed along with whether the destination's lower-cased domain passes
        // that bridge's check, so a bridge can follow the page from one domain to another.
        String domain = UrlUtil.getDomain(url).toLowerCase();
        JsBridgeUtil.bind(view, appwallJsApi, "appwall", isAppwallDomain(domain));
        JsBridgeUtil.bind(view, jsApi, "ymm", isYmmDomain(domain));
    }

    private void goBack() {
        // Bridges are bound for the history entry being returned to before the step back, so they
        // already match the page that loads.
        bindJsApis(webView, JsBridgeUtil.previousUrl(webView));
        webView.goBack();
    }

    @Click({R.id.title_custom_service, R.id.bottom_custom_service})
    void goCustomServiceChat() {
        ServiceChatApi.openCustomServiceChat(getActivity());
    }

    /**
     * has is true when the URL already carries a query, so the parameters start with '&';
     * otherwise they start with '?'.
     */
    public String getDeviceInfo(boolean has) {
        if (has) {
            return "&device_id=" + new SystemInfo(getActivity()).getDeviceId() + "&os=Android";
        } else {
            return "?device_id=" + new SystemInfo(getActivity()).getDeviceId() + "&os=Android";
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        // Forwarded only when the ymm bridge exists, which holds only for pages from matching
        // domains.
        if (action.equals("EVENT_LOGIN_SUCCESS") && jsApi != null) {
            //登录成功
            jsApi.loginOk4Tickt();
        }

    }

    // 设置回退
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is consumed, and only while history exists.
        // Returning false leaves the key to the caller.
        if ((webView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cleared after firing so the same callback cannot run twice.
        if (closeCallback != null) {
            closeCallback.onSuccess();
            closeCallback = null;
        }
        disableEventBus();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The WebView is torn down after its view is gone. Nulling it stops a second destroy,
        // which is why the callbacks null-check views.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.d("dev--", url);

            if (url.startsWith("weixin://")) {//调用微信
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ToastUtil.showToast(mContext, "未安装微信");
                }

            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // Any failure to start the alipay link shows a dialog that offers an install page.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
            } else {
                // 使用WebView加载显示url
                bindJsApis(view, url);
                // The load goes through this view, so shouldOverrideUrlLoading sees later links
                // from this page again.
                view.loadUrl(url);

            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            L.d("dev--", "-------webview----" + url);
            super.onPageFinished(view, url);
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }

            // Reports the elapsed time only once, for the first completion after initView.
            if (beginTimestamp != -1) {
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("action", "onPageFinished");
                params.put("time", "" + (System.currentTimeMillis() - beginTimestamp));
                beginTimestamp = -1;
                PvLog.report("webview", params);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }

            if (beginTimestamp != -1) {
                Map<String, String> params = new HashMap<>();
                // Records the url field as rewritten in initView, while failingUrl gives the
                // address that actually failed.
                params.put("url", url);
                params.put("action", "onReceivedError");
                params.put("failingUrl", failingUrl);
                params.put("errorCode", "" + errorCode);
                params.put("description", description);
                params.put("time", "" + (System.currentTimeMillis() - beginTimestamp));
                beginTimestamp = -1;
                PvLog.report("webview", params);
            }
        }

    }

}
