/*
 * Opens WebViewActivity with a title and url extra and checks the URL its WebView loads.
 * device_id, read from the Android ID in the settings store, and os=Android are appended to the
 * query, which stays before any '#' fragment.
 */
package com.quararex.mhh.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.quararex.mhh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The common web page screen loads its url with the device's id and os added to the query,
 * before a "#" fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlWithTheDeviceInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "协议").putExtra("url", "https://www.trade-help.example/p?a=1#top");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The expected ID is read from the same settings store, so the test does not depend on its
        // value.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        WebView webView = activity.findViewById(R.id.webview);
        // With a query already present, the pairs join it with '&': 'p?a=1#top' becomes
        // 'p?a=1&device_id=...&os=Android#top'.
        assertEquals("https://www.trade-help.example/p?a=1&device_id=" + androidId + "&os=Android#top",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void urlEndingWithAnEmptyHashLoads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "协议").putExtra("url", "https://www.trade-help.example/p#");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        WebView webView = activity.findViewById(R.id.webview);
        // With no query, a '?' starts one, and the empty fragment keeps its '#': 'p#' becomes
        // 'p?device_id=...&os=Android#'.
        assertEquals("https://www.trade-help.example/p?device_id=" + androidId + "&os=Android#",
                shadowOf(webView).getLastLoadedUrl());
    }
}
