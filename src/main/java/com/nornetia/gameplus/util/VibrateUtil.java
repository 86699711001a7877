package com.nornetia.gameplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

// <uses-permission android:name="android.permission.VIBRATE" />

public class VibrateUtil {
    /**
     * Mirrors the stored preference. Every getIsNeedVibrate call overwrites it, so assigning it
     * directly does not last.
     */
    public static boolean isNeedVibrate = true;

    /**
     * 
     * <p>
     * Title: Vibrate
     * </p>
     * <p />
     * <p>
     * Description:振动
     * </p>
     * <p />
     * 
     * @param milliseconds
     *            振动时间
     */
    public static void Vibrate(Context context, long milliseconds) {
        // Reads SharedPreferences on each call, defaulting to true when the setting was never
        // saved.
        if (!getIsNeedVibrate(context)) {
            return;
        }

        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 
     * <p>
     * Title: Vibrate
     * </p>
     * <p />
     * <p>
     * Description: 有节奏振动
     * </p>
     * <p />
     * 
     * @param pattern
     *            振动模式如new long[]{100,500,500} 静音时间{振动时间，静音时间，振动时间}
     * @param isRepeat
     *            是否重复振动
     */
    public static void Vibrate(Context context, final long[] pattern, final boolean isRepeat) {
        if (!getIsNeedVibrate(context)) {
            return;
        }

        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from pattern[1], so the first pause plays once. With {100,500,500}:
        // wait 100, then vibrate 500 and pause 500 until the vibrator is cancelled.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

    /**
     * 
     * <p>
     * Title: setIsNeedVibrate
     * </p>
     * <p />
     * <p>
     * Description: 是否需要震动
     * </p>
     */
    public static void setIsNeedVibrate(Context context, boolean is) {
        isNeedVibrate = is;
        SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = mSP.edit();
        edit.putBoolean("isNeedVibrate", isNeedVibrate);
        // commit writes synchronously, so the next getIsNeedVibrate sees the new value.
        edit.commit();
    }

    /**
     * 
     * <p>
     * Title: getIsNeedVibrate
     * </p>
     * <p />
     * <p>
     * Description: 是否需要震动
     * </p>
     */
    public static boolean getIsNeedVibrate(Context context) {
        SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(context);
        isNeedVibrate = mSP.getBoolean("isNeedVibrate", true);
        return isNeedVibrate;
    }

}
