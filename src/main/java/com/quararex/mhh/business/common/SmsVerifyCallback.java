/*
 * Callback for SMS verification that gives two session strings on success, or an error code and
 * tip on failure.
 */
package com.quararex.mhh.business.common;

public interface SmsVerifyCallback {
    public void onSuccess(String aoneSession,String aoneId);

    public void onFailed(int code, String errorTip);
}
