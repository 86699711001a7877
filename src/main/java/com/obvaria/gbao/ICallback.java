/*
 * Result callback used by login and payment: a code, a message and string data.
 */
package com.obvaria.gbao;

import java.util.Map;

public interface ICallback {
    void callback(int resultCode, String resultInfo, Map<String, String> data);
}
