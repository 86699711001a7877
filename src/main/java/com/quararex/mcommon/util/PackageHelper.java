/*
 * Answers questions about installed packages through PackageManager, and clears this app's own
 * data. The lookups catch their failures and fall back to false, an empty string or null instead
 * of throwing. openApp starts the launcher activity in a new task, and cleanUserInfo empties the
 * app's data folders through the recursive deleteChildren.
 */
package com.quararex.mcommon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Installed packages: presence, version, meta-data, launching.
 */
public class PackageHelper {

    public static boolean isPackageExist(Context context, String packageName) {
        // A missing context or a blank name gives false at once. Otherwise, a
        // NameNotFoundException from the lookup is the sign that the package is absent.
        if (context == null || StringUtil.isBlank(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This app's version name. */
    public static String getPackageVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** A meta-data value of an installed package's application, or null. */
    public static String getMetaData(Context context, String packageName, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                // Meta-data can be a number or a boolean, and String.valueOf turns an integer 5,
                // for example, into "5". An absent key gives null here, not an empty string.
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Starts the launcher activity of the package; false if it has none. */
    public static boolean openApp(Context context, String packageName) {
        if (StringUtil.isBlank(packageName)) return false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static int getAppIconId(Context context) {
        return context.getApplicationInfo().icon;
    }

    /** Clears the app's settings, databases and files, as a fresh install has them. */
    public static void cleanUserInfo(Context context) {
        // Only the contents of these folders are deleted; the folders themselves stay in place.
        File dataDir = new File(context.getApplicationInfo().dataDir);
        deleteChildren(new File(dataDir, "shared_prefs"));
        deleteChildren(new File(dataDir, "databases"));
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // listFiles gives null for a missing folder or a plain file, which ends the walk at that
        // point.
        if (files == null) return;
        for (File f : files) {
            // Children go first because File.delete fails on a folder that still has entries. A
            // failed delete is ignored.
            if (f.isDirectory()) deleteChildren(f);
            f.delete();
        }
    }
}
