package com.quararex.mcommon.util;

/**
 * Holds the API level constant for Android Q so callers can compare against it by name.
 */
public class SDKConfig {
    /** SDK 29. Android Q. */
    public static final int SDK_29 = 29;
}
