/*
 * Callback that is handed two session strings and a SampleCallback on success.
 */
package com.quararex.mhh.business.common;

public interface GetPwdSmsCallback {
    public void onSuccess(String aoneSession,String aoneId, SampleCallback callback);
}
