/*
 * Reports how a CheckMsgThread ends: receipt confirmed, or the user cancelled.
 */
package com.quararex.mhh.business.flow.buy;

public interface CheckMsgResponseCallback {

    public void onSuccess();

    public void onCancel();
}
