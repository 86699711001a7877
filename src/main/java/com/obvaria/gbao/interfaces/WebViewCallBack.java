/*
 * Declares one no-argument callback method for implementers to run.
 */
package com.obvaria.gbao.interfaces;

public interface WebViewCallBack{
    public void callback();
}
