package com.quararex.mcommon.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtil {

    /** A folder of the app's cache: on external storage when mounted, else internal. Made if missing. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        // The external cache is used only when storage is mounted. getExternalCacheDir can still
        // give null, hence the internal fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, uniqueName);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
