package com.belvatro.bonus.Utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Device facts the SDK sends to its server and uses to size images.
 */
public class DevicesUtils {
    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = DevicesUtils.class.getSimpleName();

    /**
     * The telephony device id when the app may read it, else the Android id; "" when neither is
     * known.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            Log.d(TAG, "no permission to read the device id");
        }
        // Falls back when the telephony id is null or empty, or when reading it threw
        // SecurityException and left it null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int convertDip2Pixel(Context context, int dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of down: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5, where a plain cast gives 4.
        return (int) (dip * metrics.density + 0.5f);
    }
}
