package com.quararex.mcommon.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The "appwall" object that the web pages of the app wall reach through addJavascriptInterface;
 * it holds the hosting activity and web view.
 */
public class AppwallJsApi {

    /**
     * Both fields are fixed at construction; the object never switches to another activity or
     * view.
     */
    private final Activity activity;
    private final WebView webView;

    public AppwallJsApi(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
