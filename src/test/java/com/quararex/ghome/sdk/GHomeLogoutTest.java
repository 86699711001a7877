/*
 * Runs GHome's logout under Robolectric against the ApiStandIn server. The callback's status is
 * copied into a field while the main looper is pumped. The first request the server records is
 * then checked for its report path and for the logId that SystemInfo gives for the same activity.
 */
package com.quararex.ghome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quararex.ghome.sdk.common.IGHomeApi;
import com.quararex.gsk.utils.SystemInfo;
import com.quararex.stub.ApiStandIn;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GHome's logout as the app's ServiceGHomeApi calls it: with nobody logged in it logs out locally,
 * answers 0, and reports the result with this install's log id.
 */
@RunWith(RobolectricTestRunner.class)
public class GHomeLogoutTest {
    /**
     * A new server is started before each test and stopped after it, so requests recorded in one
     * test never show up in the next.
     */
    private ApiStandIn server;
    /**
     * Stays null until the callback runs, and the polling loop reads null as "no answer yet".
     */
    private Integer code;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutAnswersAndReportsWithTheLogId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GHome.getInstance().logout(activity, new IGHomeApi.Callback() {
            @Override
            public void callback(int status, String message, Map<String, String> data) {
                code = status;
            }
        });
        // Pumps the main looper at most 2000 times, 10 ms apart (about 20 s), so callbacks posted
        // to the main thread get delivered; the loop ends as soon as code is set.
        for (int i = 0; i < 2000 && code == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Integer.valueOf(0), code);

        // A null path takes whichever request arrives first, waiting up to 20000 ms.
        ApiStandIn.Request report = server.awaitRequest(null, 20000);
        assertNotNull(report);
        assertTrue(report.path, report.path.startsWith("/report/gauth/succ/"));
        // The expected logId comes from a fresh SystemInfo on the same activity, so the value has
        // to stay the same across instances.
        String logId = new SystemInfo(activity).getLogId();
        assertEquals(32, logId.length());
        assertEquals(logId, report.param("logId"));
    }
}
