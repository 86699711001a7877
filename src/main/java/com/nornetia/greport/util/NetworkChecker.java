package com.nornetia.greport.util;

import android.content.Context;

/**
 * GReport's network checks: the common ones, plus isOffline.
 */
public class NetworkChecker extends com.quararex.mcommon.network.NetworkChecker {

    /**
     * True whenever the inherited isNetworkAvailable says false.
     */
    public static boolean isOffline(Context context) {
        return !isNetworkAvailable(context);
    }
}
