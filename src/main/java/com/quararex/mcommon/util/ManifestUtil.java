package com.quararex.mcommon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values the app's manifest carries: version code and the channel meta-data.
 */
public class ManifestUtil {

    public static String getApkVersionCode(Context context) {
        // The int version code as decimal text.
        return String.valueOf(VersionUtil.getVersionCode(context));
    }

    /** The application meta-data under key (e.g. "gmmchannel"), or "" when absent. */
    public static String getChannelFromApk(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may be numbers rather than strings; String.valueOf gives their
            // text.
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (Exception ignored) {
        }
        // Any lookup failure gives "" the same as a missing key.
        return "";
    }
}
