/*
 * Throttles repeated actions: isFastClick returns true for calls within one second of the last
 * accepted call, and only accepted calls restart that window.
 */
package com.quararex.mhh.common.util;

public final class CommUtil {
    // 防暴击工具类---start--@
    private static long lastClickTime;
    private static final long FAST_CLICK_TIME = 1000;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) < FAST_CLICK_TIME)
            return true;
        lastClickTime = time;
        return false;
    }
    // 防暴击工具类---end--@
}
