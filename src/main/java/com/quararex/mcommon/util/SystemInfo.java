package com.quararex.mcommon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device and app facts sent along with requests (device id, model, OS version, app version).
 */
public class SystemInfo {

    private static final String KEY_DEVICE_ID = "mcommon_device_id";

    private final Context context;

    public SystemInfo(Context context) {
        // Keeps the application context when there is one, so this object doesn't hold an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure gives "" rather than an exception.
            return "";
        }
    }

    /** The Android id, else an id made once and kept in the settings. */
    public String getDeviceId() {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // A blank Android id falls back to a stored id. The id is generated once and stored, so
        // later calls return the same value while the settings last.
        if (StringUtil.isBlank(id)) {
            id = SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_DEVICE_ID, "");
            if (StringUtil.isEmpty(id)) {
                // A UUID without dashes: 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                SharedPreferencesUtil.setSharedPreferences(context, KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /** The IMEI can't be read by apps on current Android; the device id stands for it. */
    public String getImei() {
        return getDeviceId();
    }

    /** Id for logs: the MD5 of the device id. */
    public String getLogId() {
        // Derived from the device id, so it stays the same per device.
        return com.quararex.mcommon.security.MD5.digest(getDeviceId());
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
