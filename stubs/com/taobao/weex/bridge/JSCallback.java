/*
 * Stand-in for Weex's JSCallback (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex.bridge;

/**
 * Weex's interface also has invokeAndKeepAlive, which this stub lacks.
 */
public interface JSCallback {
    void invoke(Object data);
}
