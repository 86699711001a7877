/*
 * Follows QR-code login from HomeActivity's scan button to ScanLoginActivity under Robolectric
 * against ApiStandIn, with /gate/l answered with an empty object. setUp marks a user logged in and
 * sets Config.TOKEN; tearDown resets them after waiting for requests. The scanner's result is fed
 * back to the home page, and the confirm intent it starts is used to build the confirm page. The
 * test then checks the scan report sent on opening and the login request sent on the button.
 */
package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nornetia.gameplus.config.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;
import com.sq.zxing.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/**
 * QR-code login: the home page's scan button opens the scanner; a trade.example login code opens
 * the confirm page with its uuid and cxt, which reports the scan at once and logs the web page in
 * on "login".
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        server.givenData("GET", "/gate/l", "{}");
        UserInfo user = new UserInfo();
        user.mid = "M1";
        Session.UserInfo = user;
        ServiceGHomeApi.isLogin = true;
        // Config.TOKEN is static and tearDown puts it back to an empty string.
        Config.TOKEN = "T";
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
        Session.UserInfo = null;
        ServiceGHomeApi.isLogin = false;
        Config.TOKEN = "";
    }

    @Test
    public void scannedCodeLogsTheWebPageIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The scan button exists only once the home content is laid out, so the test idles until
        // it appears.
        for (int i = 0; i < 200 && home.findViewById(R.id.img_scan) == null; i++) idle();
        home.findViewById(R.id.img_scan).performClick();
        // The scanner is started for a result, so it is read with getNextStartedActivityForResult,
        // which also supplies the request to answer.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanner's reply is delivered with result code 20000 and a data intent carrying the
        // scanned text under scan_qrcode_result.
        shadowOf(home).receiveResult(scan, 20000,
                new Intent().putExtra("scan_qrcode_result", "https://www.trade.example/qrlogin?uuid=U1&cxt=C1"));
        Intent confirm = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanLoginActivity_.class.getName(), confirm.getComponent().getClassName());

        // Building the page is enough to send the scan report; no click comes before it.
        ScanLoginActivity page = Robolectric.buildActivity(ScanLoginActivity_.class, confirm).setup().get();
        ApiStandIn.Request scanned = server.awaitRequest("/gate/l", 20000);
        assertNotNull(scanned);
        // The report uses method z, and its params arrive URL-encoded, so they are decoded before
        // looking for u U1 and s 1.
        assertEquals("z", scanned.param("method"));
        String reported = URLDecoder.decode(scanned.param("params"), "UTF-8");
        assertTrue(reported, reported.contains("\"u\":\"U1\"") && reported.contains("\"s\":\"1\""));

        page.findViewById(R.id.btn_scan_login).performClick();
        // The page closes once the login reply is handled, and the test idles until that happens.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) idle();
        // lastRequest gives the newest /gate/l request, which must be the login with method d
        // carrying the scanned cxt C1.
        ApiStandIn.Request login = server.lastRequest("/gate/l");
        assertEquals("d", login.param("method"));
        assertTrue(URLDecoder.decode(login.param("params"), "UTF-8").contains("\"cxt\":\"C1\""));
        assertTrue(page.isFinishing());
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
