package com.nornetia.greport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;

import com.nornetia.greport.util.SPUtils;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.stub.ApiStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The app's page views (PvLog) go through GReport into a record file; once the file holds ten
 * counted records (the device info GReport saves at its first call, then nine views; the app and
 * misc info are written uncounted) it is posted gzipped to the report server, and taken off the
 * upload list once the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GReportUploadTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        server.given("POST", "/report/ge/batch", "ok");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageViewsReachTheReportServerInOneGzippedBatch() throws Exception {
        // Nine views plus the device info saved at GReport's first call make the ten counted
        // records that send the file; with eight the file would stay unsent.
        for (int i = 1; i <= 9; i++) {
            PvLog.reportPage("P" + i);
        }

        ApiStandIn.Request upload = server.awaitRequest("/report/ge/batch", 20000);
        assertNotNull(upload);
        assertEquals("report.example", upload.host);
        assertEquals("gzip", upload.header("Content-Encoding"));
        JSONArray detail = new JSONObject(gunzip(upload.bodyBytes)).getJSONArray("detail");
        // Twelve entries: the ten counted records plus the uncounted app and misc info.
        assertEquals(12, detail.length());
        JSONObject view = detail.getJSONObject(detail.length() - 1);
        assertEquals(11, view.getInt("eventType"));
        assertEquals("P9", view.getString("eventName"));
        assertEquals("page", view.getJSONObject("info").getString("pv_type"));
        // active_from names the page shown before, so P9 carries P8.
        assertEquals("P8", view.getJSONObject("info").getString("active_from"));

        // the server's 200 "ok" takes the sent file off the upload list
        SharedPreferences sp = SPUtils.getGAgentSP(RuntimeEnvironment.getApplication());
        // The list is cleared only after the server's answer comes back, so it is polled, up to
        // 400 × 50 ms = 20 s.
        for (int i = 0; i < 400 && !sp.getString("CAN_REPORT_FILES", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("", sp.getString("CAN_REPORT_FILES", ""));
    }

    private static String gunzip(byte[] bytes) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
