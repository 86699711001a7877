package com.obvaria.gbao.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvaria.gbao.handler.LoadingHandler;
import com.obvaria.gbao.utils.LogDebugger;

/**
 * The SDK's web view for pay pages: scripts on, links open inside it, and a loading dialog shows
 * while a page loads.
 */
public class GWebView extends WebView {
    private static final String TAG = "GWebView";
    private final LoadingHandler loadingHandler;

    @SuppressLint("SetJavaScriptEnabled")
    public GWebView(Context context) {
        super(context);
        // Built before the client is set, so the page callbacks always find it.
        loadingHandler = new LoadingHandler(this);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogDebugger.debug(TAG, "load: " + url);
                // Every link, whatever its scheme, loads in this view; returning true keeps it
                // from being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the dialog and each finish hides it, so redirects show and
                // hide it again.
                loadingHandler.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingHandler.hideLoading();
            }
        });
    }

    /**
     * Whether the back key has a page of this view to go back to.
     */
    public boolean doBackKeyClick() {
        // Only reports whether going back is possible; it does not go back itself.
        return canGoBack();
    }
}
