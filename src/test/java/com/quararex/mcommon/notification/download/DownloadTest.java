/*
 * Tests Download by driving DownloadService by hand. download() registers a Heard listener for the
 * url, calls Download.start, and takes the service intent Robolectric recorded. It then runs the
 * service with that intent and pumps the main looper until success or failure arrives. The success
 * test checks the file's path and bytes under DownloadManager's folder and the url's status
 * afterwards. The failure test registers no response for its url.
 */
package com.quararex.mcommon.notification.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.quararex.stub.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * A download as the weex package update runs it (Download.start with a file name, a listener on
 * the url): the service fetches the file into DownloadManager's folder and the listener hears
 * success, or failure when the server has no such file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {

    private ApiStandIn server;
    private Application app;

    /**
     * Keeps the last status passed to success and to failure and ignores progress; it listens only
     * for the url given to its constructor.
     */
    static class Heard extends DownloadListener {
        DownloadStatus success;
        DownloadStatus failure;

        Heard(String url) {
            super(url);
        }

        @Override
        public void progress(DownloadStatus status) {
        }

        @Override
        public void success(DownloadStatus status) {
            success = status;
        }

        @Override
        public void failure(DownloadStatus status) {
            failure = status;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the service for what Download.start asked, and waits for the listener. */
    private Heard download(String url, String fileName) throws Exception {
        Heard heard = new Heard(url);
        // Registered before start so nothing reported for the url can arrive before the listener
        // exists. Unregistered after the wait so no listener stays on the shared application.
        heard.register(app);
        Download.start(app, "pkg", url, fileName, -1);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Robolectric does not run started services, so the service is created and startCommand is
        // called with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // Waits at most 800 × 25 ms (about 20 s), stopping at the first success or failure.
        for (int i = 0; i < 800 && heard.success == null && heard.failure == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        heard.unregister(app);
        return heard;
    }

    @Test
    public void fetchesTheFileAndReportsSuccess() throws Exception {
        server.given("GET", "/pkg/weex.zip", "zip-bytes");
        Heard heard = download("https://api.mobile.example/pkg/weex.zip", "weex.zip");
        assertNotNull(heard.success);
        // The expected path comes from DownloadManager.getFilePath with the same file name, so the
        // check follows whatever folder that method picks.
        File file = new File(DownloadManager.getFilePath("weex.zip", app));
        assertEquals(file.getAbsolutePath(), heard.success.getFilePath());
        assertEquals("zip-bytes", new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")));
        // Once the file is saved, the url's status reads NONE again.
        assertEquals(DownloadStatus.NONE, Download.getStatus(app, "https://api.mobile.example/pkg/weex.zip"));
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        Heard heard = download("https://api.mobile.example/pkg/none.zip", "none.zip");
        assertNotNull(heard.failure);
        assertTrue(heard.success == null);
    }
}
