/*
 * Holds distinct negative int codes for download actions and outcomes, from pausing, resuming or
 * cancelling to success, failure, installing and clearing the cache, so callers can compare one
 * int against them.
 */
package com.quararex.mcommon.notification.download;

public class DownloadAction {
    /**
     * 取消异步请求
     */
    public final static int CANCEL = -4;

    /**
     * 继续
     */
    public final static int CONTINUE = -3;

    /**
     * 暂停
     */
    public final static int PAUSE = -2;

    /**
     * 请求失败
     */
    public final static int FAIL = -1;

    /**
     * 请求成功
     */
    public final static int SUCCESS = -5;
    
    /**
     * 正在安装
     */
    public final static int INSTALL = -8;

    /**
     * 清除下载缓存
     */
    public final static int CLEAR_CACHE = -100;

}
