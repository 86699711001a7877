/*
 * Shows one page in an in-app WebView, with a title bar and a thin progress bar, and logs a page
 * view for the URL during setup. The url and title come in as intent extras set by go, which also
 * stores a static close callback. onDestroy calls that callback once and then clears it. The
 * "appwall" JavaScript bridge is created only when the starting URL passes isAppwallUrl, and
 * MyWebViewClient then adds or removes it as navigation moves between matching and non-matching
 * pages. Back presses and the title bar's left button step back through WebView history before
 * finishing the activity.
 */
package com.quararex.mhh.business.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.mcommon.util.AppwallJsApi;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.common.network.LoadProgress;
import com.quararex.mhh.common.util.ApkDownLoad;
import com.quararex.mhh.common.widget.TitleBar;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature({ Window.FEATURE_NO_TITLE })
@EActivity(R.layout.activity_webview)
public class WebViewActivity extends ActionBarActivity implements LoadProgress {

    // The callback is static, so all instances share it. If go is called again before the first
    // screen closes, the new callback replaces the earlier one, and the earlier one is never
    // called.
    public static void go(Activity from, String title, String url, SampleCallback closeCallback) {
        WebViewActivity.closeCallback = closeCallback;
        WebViewActivity_.intent(from).url(url).title(title).start();
    }

    private static SampleCallback closeCallback;

    @Extra
    String url;
    @Extra
    String title;
    @ViewById
    TitleBar titleBar;
    @ViewById
    WebView webView;
    @ViewById
    SmoothProgressBar pb;

    private AppwallJsApi jsApi;

    private static boolean isAppwallUrl(String url) {
        if (url == null)
            return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return "https".equalsIgnoreCase(scheme)
                && "widgets.example".equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before the content view is set, so it comes before
        // super.onCreate. The bar is hidden right away, which leaves titleBar as the only header.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
    }

    @AfterViews
    void initView() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        PvLog.report("webview", map);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // If the first URL fails the check, jsApi stays null, and MyWebViewClient then never adds
        // the bridge on later pages.
        if (isAppwallUrl(url)) {
            jsApi = new AppwallJsApi(this, webView);
            webView.addJavascriptInterface(jsApi, "appwall");
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Before KitKat the database path has to be set explicitly; here it points at the app's
        // own databases directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }
        MyWebViewClient webViewClient = new MyWebViewClient();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // onPageFinished hides the bar and nothing shows it again, so progress on later
                // pages updates a hidden view.
                pb.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // Every download goes to ApkDownLoad whatever its mimetype or size, with the
                // activity's title and the URL passed twice.
                new ApkDownLoad(WebViewActivity.this, url, title, "下载", url).execute();
            }
        });

        titleBar.setTitle(title);
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    WebViewActivity.this.finish();

            }
        });

        webView.loadUrl(url);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Re-checks each navigation target so the bridge exists only while a matching page
            // loads. Returning true after loadUrl keeps every link inside this WebView.
            if (jsApi != null) {
                if (isAppwallUrl(url))
                    view.addJavascriptInterface(jsApi, "appwall");
                else
                    view.removeJavascriptInterface("appwall");
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pb != null)
                pb.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back event, and only while history exists. Held repeats, and
        // presses with no history, fall through to the default, which finishes the activity.
        if (webView.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // The callback runs once and is cleared, so a later instance cannot fire it again.
        if (closeCallback != null) {
            closeCallback.onSuccess();
            closeCallback = null;
        }
        super.onDestroy();
    }

    /** loading progress dialog */
    private ProgressDialog _loadingProgressDialog;

    /** show loading view */
    @Override
    public void showLoadingView() {
        // The dialog is created once and reused, and it is not shown while the activity is
        // finishing. Gravity is set after show, once the dialog's window is up.
        if (_loadingProgressDialog == null) {
            _loadingProgressDialog = new ProgressDialog(this, R.style.CustomProgressBarStyle);
            _loadingProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        }
        if (!isFinishing()) {
            if (!_loadingProgressDialog.isShowing()) {
                _loadingProgressDialog.show();
                _loadingProgressDialog.getWindow().setGravity(Gravity.CENTER);
            }
        }
    }

    /** hide loading view */
    @Override
    public void hideLoadingView() {
        if (_loadingProgressDialog != null && _loadingProgressDialog.isShowing()) {
            // hide keeps the dialog for reuse by the next showLoadingView, where dismiss would
            // not.
            _loadingProgressDialog.hide();
        }
    }

    @Override
    public void showMessage(CharSequence msg) {
        App.showToast(msg);
    }

}
