/*
 * Opens WebViewFragment through its static go from a plain activity, then builds
 * GenericFragmentActivity from the intent that go started. It checks the shown title, the hidden
 * bottom bar, and the loaded URL with device_id and os=Android appended. It also checks the
 * customer-service button's chat intent and the callback that runs on close. A second test checks
 * that the JavaScript interface named ymm is removed when navigation leaves for an outside host. A
 * third checks that a trailing empty # stays at the end after the added query.
 */
package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The web page screen the home page's links open: it shows the given title, loads the link with the
 * device added, opens the customer service chat, and closing it calls back the opener.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void pageLoadsTheLinkAndClosesToItsOpener() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous callback set a flag the test can read, because
        // captured locals must be effectively final.
        final boolean[] closed = new boolean[1];
        WebViewFragment.go(opener, "活动", "https://www.events-portal.example/a?x=1", new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                closed[0] = true;
            }
        });
        Intent start = shadowOf(opener).getNextStartedActivity();
        // The controller is kept so the test can drive the page through the rest of its lifecycle
        // later.
        ActivityController<GenericFragmentActivity> controller = Robolectric.buildActivity(GenericFragmentActivity.class, start).setup();
        GenericFragmentActivity page = controller.get();

        assertEquals("活动", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.customBottomBar).getVisibility());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The link already has ?x=1, so device_id is joined with &; the last test shows that ?
        // starts the query when the link has none.
        assertTrue(loaded, loaded.startsWith("https://www.events-portal.example/a?x=1&device_id="));
        assertTrue(loaded, loaded.endsWith("&os=Android"));

        page.findViewById(R.id.goCustomBtn).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must open for the user name cs.
        assertEquals("cs", chat.getStringExtra("userName"));

        page.findViewById(R.id.closeLayout).performClick();
        assertTrue(page.isFinishing());
        // The flag is read only after pause, stop and destroy have run, so the callback may fire
        // anywhere up to destroy and not only on the click.
        controller.pause().stop().destroy();
        assertTrue(closed[0]);
    }

    @Test
    public void anOutsideLinkLeavesTheBridgeBehind() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewFragment.go(opener, "活动", "https://m.vendor-two.example/a", null);
        GenericFragmentActivity page = Robolectric.buildActivity(GenericFragmentActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // The bridge is present on the first page as loaded.
        assertNotNull(shadowOf(webView).getJavascriptInterface("ymm"));

        // Calls the client's override hook directly, as a navigation to another host would.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.outside.example/");
        assertNull(shadowOf(webView).getJavascriptInterface("ymm"));
    }

    /** A link that ends with an empty "#" loads with the device added before it. */
    @Test
    public void linkEndingWithAnEmptyHashLoads() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewFragment.go(opener, "活动", "https://www.shop.example/a#", null);
        GenericFragmentActivity page = Robolectric.buildActivity(GenericFragmentActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // With no query in the link, device_id opens the query with ?, and the empty # stays at
        // the very end, after os=Android.
        assertTrue(loaded, loaded.startsWith("https://www.shop.example/a?device_id="));
        assertTrue(loaded, loaded.endsWith("&os=Android#"));
    }
}
