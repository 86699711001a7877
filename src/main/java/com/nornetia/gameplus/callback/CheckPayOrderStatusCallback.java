/*
 * Callback taking an int code, a message string and a string-to-string map.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

public interface CheckPayOrderStatusCallback {
    void callback(int code, String message, Map<String, String> data);
}
