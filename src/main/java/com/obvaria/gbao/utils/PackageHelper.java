package com.obvaria.gbao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the device's packages that the pay flow needs: whether the Alipay client is
 * installed, and whether the app holds a permission.
 */
public class PackageHelper {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Whether the Alipay client is installed.
     */
    public boolean isInstalled() {
        try {
            // Flags 0: only presence is checked, and any installed version counts.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean checkPermission(String permission) {
        // Checks this app's own package, not the Alipay client.
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }
}
