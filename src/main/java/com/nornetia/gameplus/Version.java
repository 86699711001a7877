/*
 * Holds the SDK release version as a single string constant.
 */
package com.nornetia.gameplus;

/**
 * 版本号对应SDK版本发布版本号
 */
public class Version {
    public static final String VERSION = "3.0.3.8";
}
