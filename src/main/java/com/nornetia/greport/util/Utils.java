package com.nornetia.greport.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.Closeable;

/**
 * 读取清单中的应用标识（meta-data "GReport_AppId"、"GAPP_ID"）等
 */
public class Utils {

    public static final String META_APP_ID = "GReport_AppId";
    public static final String META_GAPP_ID = "GAPP_ID";

    /**
     * A missing bundle, a missing key and any failure all give "", so callers can't tell them
     * apart.
     */
    private static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle b = info.metaData;
            Object v = b == null ? null : b.get(name);
            // String.valueOf turns a number given in the manifest into its digits, e.g. 12345
            // becomes "12345".
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppIdFromMetaData(Context context) {
        return meta(context, META_APP_ID);
    }

    public static String getGAppIdFromMetaData(Context context) {
        return meta(context, META_GAPP_ID);
    }

    /**
     * Null is ignored, and any error from close is swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
