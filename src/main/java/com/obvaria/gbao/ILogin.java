/*
 * Login hook supplied by the host; GBaoJs calls it on the UI thread.
 */
package com.obvaria.gbao;

import android.app.Activity;

public interface ILogin {
    void login(Activity activity, String appId, String areaId, ICallback callback);
}
