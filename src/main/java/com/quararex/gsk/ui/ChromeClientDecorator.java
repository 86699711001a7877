package com.quararex.gsk.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of WebViewGsk: it passes each event on to the client the page's user set.
 */
public class ChromeClientDecorator extends WebChromeClient {
    /**
     * Null until setmWebChromeClient is called. While it is null, every event gets
     * WebChromeClient's own default handling.
     */
    private WebChromeClient mWebChromeClient;

    public void setmWebChromeClient(WebChromeClient client) {
        this.mWebChromeClient = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The user's client decides whether it handled the alert, and its answer is passed back
        // unchanged.
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }
}
