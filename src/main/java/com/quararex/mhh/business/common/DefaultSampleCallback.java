/*
 * SampleCallback whose success and failure handlers both do nothing, for use where the outcome is
 * ignored.
 */
package com.quararex.mhh.business.common;

public class DefaultSampleCallback implements SampleCallback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailed() {

    }
}
