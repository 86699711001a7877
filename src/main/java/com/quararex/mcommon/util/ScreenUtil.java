package com.quararex.mcommon.util;

import android.content.Context;

/**
 * Screen size and dip to pixel conversion.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dip) {
        // Rounds to nearest: 3 dip at density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int convertDipToPixel(Context context, float dip) {
        return dip2px(context, dip);
    }

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
