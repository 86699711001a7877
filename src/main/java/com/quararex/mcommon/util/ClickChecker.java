package com.quararex.mcommon.util;

import android.os.SystemClock;

/**
 * Tells a click that follows the last one too quickly (a double tap) apart.
 */
public class ClickChecker {

    private static final long MIN_INTERVAL = 800;
    private static long lastClick;

    public static synchronized boolean isFastFollowedClick() {
        long now = SystemClock.elapsedRealtime();
        // The first click is never fast. Every click resets the clock, fast ones included.
        boolean fast = lastClick != 0 && now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
