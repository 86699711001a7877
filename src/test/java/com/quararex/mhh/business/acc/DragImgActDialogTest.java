/*
 * Runs DragImgActDialog against replies set up on an ApiStandIn server. A captcha request returns
 * a check URL, a session key and a guid; a GET of that URL returns two base64 PNG images and a y
 * offset; and the check endpoint answers code 0. The first test starts the dialog for a phone,
 * waits for the images, and drags the SeekBar inside DragImageView. It expects the check request
 * to carry the session key, and the finished activity's result to carry guid, phone and session
 * key. The second test uses biz type 6, which fetches from another path, and checks that refresh
 * repeats that same fetch.
 */
package com.quararex.mhh.business.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.SeekBar;

import com.quararex.mhh.R;
import com.quararex.mhh.view.DragImageView;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The slide-image check: it loads the captcha for the phone, shows its two images, sends the
 * slide to the server and, once it passes, returns the check's guid and session to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class DragImgActDialogTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // Login captcha reply. The dialog then loads its images from the /api/captcha/slide path
        // of the check URL, which the next reply answers.
        server.given("POST", "/api/captcha/getLoginSlideCaptcha", "{\"code\":0,\"data\":{"
                + "\"checkCodeUrl\":\"https://apiandroid.trade-app.example/api/captcha/slide\","
                + "\"sessionKey\":\"SK\",\"checkCodeGuid\":\"G1\"}}");
        // Real PNG bytes are served so the images decode; both images are the same blank 40x20
        // bitmap.
        String png = png();
        server.given("GET", "/api/captcha/slide", "{\"code\":0,\"data\":{\"shadeImage\":\"" + png
                + "\",\"cutoutImage\":\"" + png + "\",\"y\":5}}");
        server.given("GET", "/api/captcha/checkSlideCaptcha", "{\"code\":0}");
    }

    @After
    public void tearDown() throws Exception {
        // Lets app requests still in flight finish before their server stops.
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void passedSlideReturnsTheCheck() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DragImgActDialog.class)
                .putExtra("key_countrycode", "+86").putExtra("key_phone", "13800138000").putExtra("key_bizType", "2");
        DragImgActDialog activity = Robolectric.buildActivity(DragImgActDialog.class, start).setup().get();
        // Polls in 100 ms steps, up to 200, until the image fetch arrives. It then waits for that
        // request to finish before touching the view.
        for (int i = 0; i < 200 && server.lastRequest("/api/captcha/slide") == null; i++) idle(1);
        assertNotNull(server.lastRequest("/api/captcha/slide"));
        AppRequests.awaitDone();

        DragImageView drag = (DragImageView) activity.findViewById(R.id.dragView);
        SeekBar bar = (SeekBar) drag.findViewById(R.id.sb_drag);
        // Calls the SeekBar listener methods in the order a drag produces them: start, a move to
        // half the bar's max, then stop, after which the check request is awaited.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        drag.onStopTrackingTouch(bar);

        for (int i = 0; i < 200 && server.lastRequest("/api/captcha/checkSlideCaptcha") == null; i++) idle(1);
        ApiStandIn.Request check = server.lastRequest("/api/captcha/checkSlideCaptcha");
        assertNotNull(check);
        // The check is a GET, so its parameters are in the query; the session key comes from the
        // first captcha reply.
        assertTrue(check.query, check.query.contains("sessionKey=SK"));
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) idle(1);
        // A passed check finishes with result code 30000. The phone extra joins country code and
        // number with '-': '+86' and '13800138000' give '+86-13800138000'.
        assertEquals(30000, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("G1", result.getStringExtra("key_checkCodeGuid"));
        assertEquals("+86-13800138000", result.getStringExtra("key_phone"));
        assertEquals("SK", result.getStringExtra("key_sessionKey"));
    }

    @Test
    public void refreshOfTheOtherCheckLoadsTheOtherCaptcha() throws Exception {
        // Biz type 6 fetches from another path, and its reply names the URL checkUrl rather than
        // checkCodeUrl.
        server.given("POST", "/gmminf/config/getSlideCaptcha", "{\"code\":0,\"data\":{"
                + "\"checkUrl\":\"https://apiandroid.trade-app.example/api/captcha/slide\","
                + "\"sessionKey\":\"SK6\",\"checkCodeGuid\":\"G6\"}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DragImgActDialog.class)
                .putExtra("key_bizType", "6");
        DragImgActDialog activity = Robolectric.buildActivity(DragImgActDialog.class, start).setup().get();
        for (int i = 0; i < 200 && server.lastRequest("/gmminf/config/getSlideCaptcha") == null; i++) idle(1);
        AppRequests.awaitDone();
        // Counts fetches by path, since lastRequest alone cannot tell one request from two.
        int others = 0;
        for (ApiStandIn.Request r : server.requests()) if (r.path.equals("/gmminf/config/getSlideCaptcha")) others++;
        assertEquals(1, others);

        activity.findViewById(R.id.img_refresh).performClick();
        // Recounts until a second fetch shows up. It must use the same path and never the login
        // captcha path.
        for (int i = 0; i < 200 && others == 1; i++) {
            idle(1);
            others = 0;
            for (ApiStandIn.Request r : server.requests()) if (r.path.equals("/gmminf/config/getSlideCaptcha")) others++;
        }
        assertEquals(2, others);
        assertNull(server.lastRequest("/api/captcha/getLoginSlideCaptcha"));
    }

    private static String png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Each round runs the main looper's tasks due within 100 ms, then sleeps as long to give
     * background requests time to answer.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
