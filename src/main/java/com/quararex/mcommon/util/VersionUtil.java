/*
 * Reads the app's own package version from the package manager.
 */
package com.quararex.mcommon.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtil {

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // Returns 0 when the package lookup throws.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        // Same result as SystemInfo.getVersionName, an empty string when the lookup fails.
        return SystemInfo.getVersionName(context);
    }
}
