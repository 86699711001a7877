/*
 * Callback taking an int code with app_info, sdk_channel and message strings.
 */
package com.nornetia.gameplus.callback;

public interface CheckAccountAppInstalledCallback {
    void callback(int code, String app_info, String sdk_channel, String message);
}
