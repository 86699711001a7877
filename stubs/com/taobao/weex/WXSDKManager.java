/*
 * Stand-in for Weex's WXSDKManager (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex;

import com.taobao.weex.ui.WXRenderManager;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final WXRenderManager renderManager = new WXRenderManager();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public WXRenderManager getWXRenderManager() {
        return renderManager;
    }
}
