package com.quararex.mhh.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * 根据分辨率将dp转成px像素
     */
    public static int dip2px(Context context, float dpValue) {
        // Density is pixels per dp, for example 2.0 on a 320 dpi screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values, e.g. 10 dp at density
        // 1.5 gives 15.5 and becomes 15.
        return (int)(dpValue * scale + 0.5);
    }

    /**
     * 根据分辨率将px转成dp像素
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5);
    }
}
