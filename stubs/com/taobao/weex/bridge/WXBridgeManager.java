/*
 * Stand-in for Weex's WXBridgeManager (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex.bridge;

import com.taobao.weex.utils.WXLogUtils;

/** Hands module results back to a page's script; with no script running, a result is logged. */
public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public void callback(String instanceId, String callback, Object data) {
        callback(instanceId, callback, data, false);
    }

    public void callback(String instanceId, String callback, Object data, boolean keepAlive) {
        WXLogUtils.d("callback " + callback + " of instance " + instanceId + ": " + data);
    }
}
