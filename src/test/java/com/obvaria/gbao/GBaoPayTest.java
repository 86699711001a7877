/*
 * Drives the payment flow end to end under Robolectric. Each test starts an ApiStandIn server, and
 * GBaoService.pay fetches its config from CONFIG_PATH. The intent it starts carries the checkout
 * URL, with the app id and pay info appended after a '#'. Tests then build WebActivity from that
 * intent, take the GBaoJs bridge registered as "gbao" from the WebView shadow, call goAliPay, and
 * poll until the bridge loads the expected javascript: callback URL. PayTask's test answer is
 * static state, so tearDown clears it, and the server is stopped after every test.
 */
package com.obvaria.gbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.quararex.stub.ApiStandIn;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment SDK as the app's GBaoServiceApi drives it: GBaoService fetches its config, opens the
 * checkout page in WebActivity, and the page's GBaoJs pays through Alipay's stand-in (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class GBaoPayTest {
    /**
     * The path the config request must hit: pay registers the reply here and then waits for a
     * request on it.
     */
    private static final String CONFIG_PATH = "/qbInf/getGbaoCfg";
    private ApiStandIn server;
    private Activity activity;
    /**
     * Set by the ICallback given to pay. MIN_VALUE marks that the callback never ran, so a missing
     * call cannot pass for any real code.
     */
    private int resultCode = Integer.MIN_VALUE;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so replies and recorded requests of one test cannot leak into
        // another.
        server = new ApiStandIn().start();
        // A plain host activity for GBaoService to start the page from; its shadow records the
        // started intent.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // PayTask's answer is static. With it cleared, the page gets code 4000, which is what the
        // first test expects.
        PayTask.setAnswerForTest(null);
    }

    /**
     * Pays order o1 with amount 1234 against configReply. Returns the intent that pay starts, or
     * null if a toast shows first or no page opens within the polling limit.
     */
    private Intent pay(String configReply) throws Exception {
        server.given("GET", CONFIG_PATH, configReply);
        PayInfo payInfo = new PayInfo();
        payInfo.orderId = "o1";
        payInfo.payAmount = "1234";
        new GBaoService("app1", null).pay(activity, payInfo, new ICallback() {
            @Override
            public void callback(int code, String info, Map<String, String> data) {
                resultCode = code;
            }
        });
        // The fetch runs asynchronously, so this waits up to 20000 ms for it before polling for
        // the started page.
        assertNotNull(server.awaitRequest(CONFIG_PATH, 20000));
        Intent started = null;
        // Polls up to 1000 times at 20 ms, idling the main looper so posted work runs. It stops on
        // a started activity or on any toast, which is the path a config error takes.
        for (int i = 0; i < 1000 && started == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void payOpensCheckoutPageWhosePayAnswersUnpaid() throws Exception {
        Intent intent = pay(ApiStandIn.envelope("{\"index_url\":\"https://payhost.example/index\","
                + "\"checkout_url\":\"https://payhost.example/checkout\"}"));
        // The app id given to the GBaoService constructor is sent as the appId query parameter.
        assertEquals("app1", server.lastRequest(CONFIG_PATH).param("appId"));
        String url = intent.getStringExtra("PARAM_URL");
        // The page is checkout_url, not index_url. Pay info follows '#' as '|'-separated key=value
        // pairs: appId first, then clientPayInfo, with orderId=o1 and payAmount=1234 among the
        // rest.
        assertTrue(url, url.startsWith("https://payhost.example/checkout#appId=app1|clientPayInfo="));
        assertTrue(url, url.contains("|orderId=o1") && url.contains("|payAmount=1234"));

        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebView webView = (WebView) shadowOf(page.get()).getContentView();
        GBaoJs js = (GBaoJs) shadowOf(webView).getJavascriptInterface("gbao");
        // The second argument names the page function to call back. The bridge answers by loading
        // a javascript: URL that calls it with a code and an empty string.
        js.goAliPay("order", "payDone");
        // The answer arrives asynchronously, so the looper is idled until the last loaded URL is
        // the expected call, or 1000 rounds pass.
        for (int i = 0; i < 1000 && !"javascript:payDone(4000, \"\")".equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("javascript:payDone(4000, \"\")", shadowOf(webView).getLastLoadedUrl());

        // The pay callback is checked only after back and destroy close the page; by then it must
        // have received -1000.
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.destroy();
        assertEquals(-1000, resultCode);
    }

    @Test
    public void aliPayCancelAndSuccessReachThePage() throws Exception {
        // Builds the page directly with only PARAM_URL, skipping the config fetch, so the bridge
        // is tested alone.
        Intent intent = new Intent(activity, WebActivity.class).putExtra("PARAM_URL", "https://payhost.example/checkout");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) shadowOf(page).getContentView();
        GBaoJs js = (GBaoJs) shadowOf(webView).getJavascriptInterface("gbao");

        // Answers use the form resultStatus={..};memo={..};result={..}. Status 6001 reaches the
        // page as -100, and status 9000 (below) as 0.
        PayTask.setAnswerForTest("resultStatus={6001};memo={cancel};result={}");
        js.goAliPay("order", "cb");
        awaitJs(webView, "javascript:cb(-100, \"\")");
        PayTask.setAnswerForTest("resultStatus={9000};memo={};result={paid}");
        js.goAliPay("order", "cb");
        awaitJs(webView, "javascript:cb(0, \"\")");
    }

    @Test
    public void anOutsidePageGetsNoBridgeAndBackToThePageGivesItBack() throws Exception {
        Intent intent = new Intent(activity, WebActivity.class).putExtra("PARAM_URL", "https://payhost.example/checkout");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) shadowOf(page).getContentView();
        // Puts the checkout page in the history, so the later back has a page to return to.
        shadowOf(webView).pushEntryToHistory("https://payhost.example/checkout");

        // Navigation to an outside host goes through the client, as the WebView would send it;
        // after it the gbao bridge is no longer registered.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.com/help");
        shadowOf(webView).pushEntryToHistory("https://www.example.com/help");
        assertNull(shadowOf(webView).getJavascriptInterface("gbao"));

        // Going back to the checkout page registers the bridge again.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(shadowOf(webView).getJavascriptInterface("gbao"));
    }

    @Test
    public void configErrorShowsItsMessageAndOpensNoPage() throws Exception {
        // An envelope with code -5 and a message: pay must open no page and toast the server's
        // message unchanged.
        Intent intent = pay(ApiStandIn.envelope(-5, "应用不存在", null));
        assertNull(intent);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same polling as the first test: up to 1000 rounds of 20 ms, then an assert, so a timeout
     * fails showing the last URL.
     */
    private static void awaitJs(WebView webView, String js) throws InterruptedException {
        for (int i = 0; i < 1000 && !js.equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(js, shadowOf(webView).getLastLoadedUrl());
    }
}
