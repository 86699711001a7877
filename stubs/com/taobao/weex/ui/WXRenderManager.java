/*
 * Stand-in for Weex's WXRenderManager (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;

/** Keeps the live instances, from their creation to their destroy(). */
public class WXRenderManager {
    private final List<WXSDKInstance> instances = new ArrayList<>();

    public synchronized void registerInstance(WXSDKInstance instance) {
        instances.add(instance);
    }

    public synchronized void removeInstance(WXSDKInstance instance) {
        instances.remove(instance);
    }

    public synchronized List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(instances);
    }
}
