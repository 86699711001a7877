package com.quararex.mhh.business.flow.sell;

import android.content.pm.ApplicationInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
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
