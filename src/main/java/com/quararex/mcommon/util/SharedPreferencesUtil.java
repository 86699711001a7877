/*
 * Reads and writes typed values in the private preferences file named by PREFS_NAME, fetching it
 * by name on each call. Writes go through apply, so later reads see them at once while the disk
 * write finishes in the background. Integers are stored as longs, and both integer readers accept
 * any stored number.
 */
package com.quararex.mcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings in one preferences file of the app.
 */
public class SharedPreferencesUtil {

    public static final String PREFS_NAME = "mcommon_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stored as a long: the callers read numbers back with a long default (HomeFragment saves the
     * version code, an int, and WelcomeActivity reads it with 0L).
     */
    public static void setSharedPreferences(Context context, String key, int value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setSharedPreferences(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setSharedPreferences(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static String getSharedPreferencesValue(Context context, String key, String defValue) {
        // A value of another type under the key makes getString throw ClassCastException instead
        // of returning defValue.
        return prefs(context).getString(key, defValue);
    }

    public static boolean getSharedPreferencesValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** Numbers are read whichever width they were stored with. */
    public static int getSharedPreferencesValue(Context context, String key, int defValue) {
        // getAll keeps each value's stored type, so a value saved as an int or a long reads here.
        // A plain getInt would throw on the long that this class writes.
        Object v = prefs(context).getAll().get(key);
        // intValue narrows the value: a stored float 2.7 reads as 2, and a long past the int range
        // keeps only its low 32 bits. A key that is absent or holds something other than a number
        // gives defValue.
        return v instanceof Number ? ((Number) v).intValue() : defValue;
    }

    public static long getSharedPreferencesValue(Context context, String key, long defValue) {
        Object v = prefs(context).getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : defValue;
    }

    public static float getSharedPreferencesValue(Context context, String key, float defValue) {
        // Unlike the integer readers, this one reads only a stored float. A value of another type
        // under the key makes getFloat throw ClassCastException.
        return prefs(context).getFloat(key, defValue);
    }

    public static void removeSharedPreferences(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
