/*
 * Minimal callback with no arguments, reporting only success or failure.
 */
package com.quararex.mhh.business.common;

public interface SampleCallback {
    public void onSuccess();
    public void onFailed();
}
