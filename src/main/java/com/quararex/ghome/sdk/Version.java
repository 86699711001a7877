/*
 * Holds the SDK version string that initialize passes to GamePlus.setSdkVersion.
 */
package com.quararex.ghome.sdk;

public class Version {
    public static final String VERSION = "3.3.2.8";

}
