package com.quararex.gsk.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of WebViewGsk: it passes each event on to the client the page's user set,
 * so WebViewGsk can act on the events too.
 */
public class ViewClientDecorator extends WebViewClient {
    /**
     * Null until setWebViewClient is called. While it is null, each event falls back to
     * WebViewClient's default behaviour.
     */
    private WebViewClient webViewClient;

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    /**
     * The String-url form is the one overridden. The user's client decides whether the load is
     * taken over, and its answer is returned as is.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webViewClient != null) {
            return webViewClient.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webViewClient != null) {
            webViewClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webViewClient != null) {
            webViewClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Only the form with an int error code is forwarded here.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (webViewClient != null) {
            webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
