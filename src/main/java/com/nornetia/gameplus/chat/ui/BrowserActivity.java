/*
 * Shows a web page full screen: the URL comes from the "contentUrl" intent extra and is loaded in
 * a WebView that keeps link navigation inside itself. Most title-bar controls are hidden, and the
 * left title button closes the activity. Layouts and view ids are looked up by name at runtime
 * through ResourceHelper.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

public class BrowserActivity extends Activity implements OnClickListener {

    String contentUrl;

    WebView contentWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_browser"));
        initialUI();
    }

    /**
     * If the extra is missing or empty, the WebView stays blank with default settings and no
     * client, but the close button and title bar are still set up.
     */
    void initialUI() {
        contentUrl = getIntent().getStringExtra("contentUrl");
        contentWebView = (WebView) findViewById(ResourceHelper.getId(this, "R.id.browser_webview"));
        if (!StringUtil.isNullOrEmpty(contentUrl)) {
            contentWebView.loadUrl(contentUrl);
            // The client is attached right after loadUrl starts. Every link is loaded in this same
            // view and true is returned, so navigation never leaves the activity.
            contentWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Gives the page focus again after each load, not only the first.
                    view.requestFocus(View.FOCUS_DOWN);
                }
            });

            contentWebView.getSettings().setJavaScriptEnabled(true);
            contentWebView.requestFocus(View.FOCUS_DOWN);
            // Local file access and password saving are both turned off for whatever page is
            // loaded.
            contentWebView.getSettings().setAllowFileAccess(false);
            contentWebView.getSettings().setSavePassword(false);

            // 移除掉用于攻击的漏洞
            contentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            contentWebView.removeJavascriptInterface("accessibility");
            contentWebView.removeJavascriptInterface("accessibilityTraversal");

        }
        findViewById(ResourceHelper.getId(this, "R.id.btn_title_left")).setOnClickListener(this);
        initTitleBar();
    }

    public void initTitleBar() {
        // GONE removes the bottom bar and title from layout, while INVISIBLE on the right button
        // keeps the space it takes.
        findViewById(ResourceHelper.getId(this, "R.id.browser_bottom_bar")).setVisibility(View.GONE);
        findViewById(ResourceHelper.getId(this, "R.id.btn_title_right")).setVisibility(View.INVISIBLE);
        findViewById(ResourceHelper.getId(this, "R.id.nav_title")).setVisibility(View.GONE);
    }

    void onCloseClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The id is looked up by name on each click and compared with the clicked view.
        if (v.getId() == ResourceHelper.getId(this, "R.id.btn_title_left")) {
            onCloseClick();
        }
    }
}
