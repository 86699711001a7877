/*
 * Callback contract through which an implementer receives a verification code string.
 */
package com.quararex.mcommon.util;

public interface SmsCallback
{
    public void verifyCode(final String code);
}
