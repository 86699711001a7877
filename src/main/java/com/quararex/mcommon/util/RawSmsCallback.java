package com.quararex.mcommon.util;

/**
 * Receives the whole text of an incoming message that matched the pattern.
 */
public interface RawSmsCallback {
    /**
     * Called on the main thread with the message body, once per distinct body.
     */
    void rawSMS(String sms);
}
