/*
 * Callback told one of two OPT_TYPE outcomes: OPT_SUCCESS or OPT_CANCEL.
 */
package com.nornetia.gameplus.callback;

public interface WaitingCallback {
    public enum OPT_TYPE {
        OPT_SUCCESS,
        OPT_CANCEL
    };

    void callback(OPT_TYPE type);
}
