/*
 * Callback that reports a password change, passing the password on success.
 */
package com.quararex.mhh.business.common;

public interface ModifyPwdCallback {
    public void onSuccess(String password);

    public void onFailed();
}
