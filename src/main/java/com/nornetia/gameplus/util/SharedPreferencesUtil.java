package com.nornetia.gameplus.util;

/**
 * The SDK's stored settings are the common ones (com.quararex.mcommon.util.SharedPreferencesUtil).
 */
public class SharedPreferencesUtil extends com.quararex.mcommon.util.SharedPreferencesUtil {
}
