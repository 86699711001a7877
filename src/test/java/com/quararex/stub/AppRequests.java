package com.quararex.stub;

import static org.junit.Assert.fail;

import com.mirovik.bender.core.network.http.OkHttpHandler;
import com.squareup.okhttp.Dispatcher;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * For tests: the app's requests still outstanding. The app sends through OkHttp 2 (OkHttpHandler's
 * client, under Http and MhhHttp) and OkHttp 3 (OkHttpUtils); each client's dispatcher counts a call
 * until its callback has returned, that is until the answer (or the failure) is posted to the main
 * looper.
 */
public final class AppRequests {

    /** Room for a slow, shared machine; a request to the stand-in takes milliseconds. */
    private static final long TIMEOUT_MILLIS = 30000;

    private AppRequests() {
    }

    /**
     * Runs the main looper until the app has no request queued or running and the main looper has
     * run every callback that they posted (and what those started in turn); fails after 30 s.
     */
    public static void awaitDone() throws InterruptedException {
        long end = System.nanoTime() + TIMEOUT_MILLIS * 1000000L;
        while (true) {
            ShadowLooper.idleMainLooper();
            // a call posts its callback before its dispatcher lets it go: none left means all posted
            int calls = calls();
            if (calls == 0 && ShadowLooper.shadowMainLooper().isIdle()) return;
            if (System.nanoTime() > end) fail(calls + " request(s) of the app still outstanding after " + TIMEOUT_MILLIS + " ms");
            Thread.sleep(10);
        }
    }

    /** Calls queued or running in the app's HTTP clients. */
    public static int calls() {
        Dispatcher d = okHttp2().getDispatcher();
        int n = d.getRunningCallCount() + d.getQueuedCallCount();
        okhttp3.Dispatcher d3 = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return n + d3.runningCallsCount() + d3.queuedCallsCount();
    }

    private static com.squareup.okhttp.OkHttpClient okHttp2() {
        try {
            Field f = OkHttpHandler.class.getDeclaredField("CLIENT");
            f.setAccessible(true);
            return (com.squareup.okhttp.OkHttpClient) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
