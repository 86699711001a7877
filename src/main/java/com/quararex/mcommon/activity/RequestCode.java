/*
 * Integer request codes for image preview and big-image activity results.
 */
package com.quararex.mcommon.activity;

public class RequestCode {

    public static final int IMAGE_PREVIEW_REQUEST_CODE = 101;//图片预览

    public static final int BIG_IMAGE = 102;//大图
}
