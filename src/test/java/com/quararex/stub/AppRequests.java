package com.quararex.stub;

import static org.junit.Assert.fail;

import android.os.Handler;

import com.mirovik.bender.core.network.http.OkHttpHandler;
import com.nornetia.gameplus.chat.api.BaseChatSdk;
import com.squareup.okhttp.Dispatcher;
import com.zhy.http.okhttp.OkHttpUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * For tests: the app's requests still outstanding. The app sends through OkHttp 2 (OkHttpHandler's
 * client, under Http and MhhHttp) and OkHttp 3 (OkHttpUtils); each client's dispatcher counts a call
 * until its callback has returned, that is until the answer (or the failure) is posted to the main
 * looper. The bonus SDK sends from BackgroundExecutor's tasks, which post what they get to the main
 * looper. The chat (BaseChatSdk, e.g. the chat login that follows the app's login) handles its
 * requests in turn on its own two threads and posts their callbacks to the main looper.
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
        // 30000 ms is 3e10 ns, which is past the range of an int; the long constant keeps the
        // deadline in long.
        long end = System.nanoTime() + TIMEOUT_MILLIS * 1000000L;
        while (true) {
            // This runs what has been posted so far. A callback may start a new request, so the
            // counts are read only after it.
            ShadowLooper.idleMainLooper();
            // a request counts until its callback is posted: none left, then nothing queued on
            // the main looper, means every callback has run
            boolean chat = chatDone();
            int calls = calls();
            if (chat && calls == 0 && ShadowLooper.shadowMainLooper().isIdle()) return;
            if (System.nanoTime() > end) {
                fail((chat ? "" : "the chat's requests and ") + calls + " request(s) of the app still outstanding after "
                        + TIMEOUT_MILLIS + " ms");
            }
            // This gives the request threads time to answer before the main looper runs again.
            Thread.sleep(10);
        }
    }

    /** Calls queued or running in the app's HTTP clients, and the bonus SDK's tasks not yet done. */
    public static int calls() {
        Dispatcher d = okHttp2().getDispatcher();
        int n = d.getRunningCallCount() + d.getQueuedCallCount();
        okhttp3.Dispatcher d3 = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return n + d3.runningCallsCount() + d3.queuedCallsCount() + backgroundTasks();
    }

    /**
     * BackgroundExecutor's tasks not yet done: it lists a task (of an id or serial, as all the SDK's
     * are) from its start until its end, but not one that started before it was listed; that one
     * is running in the executor.
     */
    private static int backgroundTasks() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        // Only zero matters, so a task counted both as active and as listed does no harm.
        int n = executor.getActiveCount() + executor.getQueue().size();
        // TASKS is read under the class lock, which BackgroundExecutor's static synchronized
        // methods hold while they change it.
        synchronized (BackgroundExecutor.class) {
            return n + ((List<?>) field(BackgroundExecutor.class, null, "TASKS")).size();
        }
    }

    private static com.squareup.okhttp.OkHttpClient okHttp2() {
        return (com.squareup.okhttp.OkHttpClient) field(OkHttpHandler.class, null, "CLIENT");
    }

    /** True when the chat's threads have run all that was posted to them (a marker behind it runs). */
    private static boolean chatDone() throws InterruptedException {
        Object impl = field(BaseChatSdk.class, null, "impl");
        for (String thread : new String[]{"chatMainThread", "localDbThread"}) {
            Object t = field(impl.getClass(), impl, thread);
            // A chat thread that is not yet created has no handler and counts as done.
            Handler h = t == null ? null : (Handler) call(t, "getHandler");
            // The marker gets 10 ms to run. A thread still busy is tried again on the next round
            // of the loop.
            CountDownLatch ran = new CountDownLatch(1);
            // a thread that has quit takes no marker and has nothing left to run
            if (h != null && h.post(ran::countDown) && !ran.await(10, TimeUnit.MILLISECONDS)) return false;
        }
        return true;
    }

    /**
     * The owner is null for a static field.
     */
    private static Object field(Class<?> type, Object owner, String name) {
        try {
            // getDeclaredField finds only the class's own fields. A renamed or moved field fails
            // the test with an AssertionError.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object call(Object owner, String method) {
        try {
            // getMethod finds public methods only, inherited ones included.
            return owner.getClass().getMethod(method).invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
