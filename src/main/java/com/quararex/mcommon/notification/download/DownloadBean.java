package com.quararex.mcommon.notification.download;

import java.io.Serializable;

/**
 * A download task: what it is called, where from and to, and how far it got.
 */
public class DownloadBean implements Serializable {
    public String name;
    public String url;
    public String savePath;
    /** Bytes of the whole file (0 while unknown). */
    public long size;
    /**
     * Bytes saved so far.
     */
    public long loadedSize;
    public boolean enable;

    public DownloadBean(String name, String url, String savePath) {
        this.name = name;
        this.url = url;
        this.savePath = savePath;
    }
}
