/*
 * Stand-in for Weex's IActivityNavBarSetter (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
    boolean push(String param);

    boolean pop(String param);

    boolean setNavBarRightItem(String param);

    boolean clearNavBarRightItem(String param);

    boolean setNavBarLeftItem(String param);

    boolean clearNavBarLeftItem(String param);

    boolean setNavBarMoreItem(String param);

    boolean clearNavBarMoreItem(String param);

    boolean setNavBarTitle(String param);
}
