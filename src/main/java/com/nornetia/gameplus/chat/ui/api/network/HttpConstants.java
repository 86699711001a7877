/*
 * Holds the endpoint address that image uploads are posted to.
 */
package com.nornetia.gameplus.chat.ui.api.network;

/**
 * Http常量
 */
public class HttpConstants {

    public static final String SAVE_IMAGE_URL_RELEASE = "http://upload.example/doupload";
}
