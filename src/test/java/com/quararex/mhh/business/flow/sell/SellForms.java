package com.quararex.mhh.business.flow.sell;

import android.content.pm.ApplicationInfo;

import com.quararex.mhh.common.util.CommUtil;
import com.quararex.stub.ApiStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Shared steps of the sell-form tests. */
public final class SellForms {
    private SellForms() {
    }

    /**
     * Robolectric leaves ApplicationInfo.nativeLibraryDir null (an installed app always has one), and
     * Fresco.initialize (PhotoListAdapter, AddPhoto) reads it: point it at an empty folder before a screen starts.
     */
    public static void nativeLibraryDir() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        File dir = new File(System.getProperty("java.io.tmpdir"), "sell-native-libs");
        dir.mkdirs();
        info.nativeLibraryDir = dir.getAbsolutePath();
    }

    /**
     * The stand-in answers by path alone: once a request for afterPath arrives, path gets the next data
     * (switched on a plain thread, as answers can chain inside one idle of the main looper).
     */
    public static void thenData(final ApiStandIn server, final String afterPath, final String path, final String data) {
        Thread t = new Thread(() -> {
            try {
                if (server.awaitRequest(afterPath, 20000) != null) server.givenData("GET", path, data);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * CommUtil.isFastClick (wall-clock time, kept in a static field) drops a tap within 1 s of the last one
     * it let through, also one from an earlier test in this JVM: forget that tap before the next.
     */
    public static void afterAPause() throws Exception {
        Field last = CommUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Runs the main looper until the condition holds (answers arrive on real threads), up to 10 s. */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
