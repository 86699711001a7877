/*
 * Declares a single no-argument callback, onEvent, for implementers to handle.
 */
package com.obvaria.gbao.interfaces;

public interface ExitWebCallBack {

    public void onEvent();
}
