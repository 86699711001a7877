package com.quararex.mcommon.notification.download;

import java.io.Serializable;

/**
 * Where a download stands, as the listeners are told it.
 */
public class DownloadStatus implements Serializable {

    public static final int NONE = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSED = 2;
    public static final int SUCCESS = 3;
    public static final int FAILED = -1;
    public static final int CANCELLED = -4;

    private final String url;
    private final String filePath;
    private final long size;
    private final long loadedSize;
    private final int status;

    public DownloadStatus(String url, String filePath, long size, long loadedSize, int status) {
        this.url = url;
        this.filePath = filePath;
        this.size = size;
        this.loadedSize = loadedSize;
        this.status = status;
    }

    public String getUrl() { return url; }
    public String getFilePath() { return filePath; }
    public long getSize() { return size; }
    public long getLoadedSize() { return loadedSize; }
    public int getStatus() { return status; }

    /** Percent done (0 while the size is unknown). */
    public int getProgress() {
        // Multiplies before dividing so integer division keeps the percent: 512 of 2048 gives
        // 51200 / 2048 = 25. A loaded size past the size gives more than 100.
        return size > 0 ? (int) (loadedSize * 100 / size) : 0;
    }
}
