package com.quararex.mhh.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quararex.mcommon.notification.download.DownloadService;
import com.quararex.mhh.R;

/**
 * Downloads a file that a web page offers (an app's apk) through the notification download
 * service.
 */
public class ApkDownLoad {

    private final Context context;
    private final String url;
    private final String title;
    private final String ticker;
    private final String fileUrl;

    /**
     * @param title   the page's title, shown in the notification
     * @param ticker  shown instead when the title is empty
     * @param fileUrl the address the file name is taken from
     */
    public ApkDownLoad(Context context, String url, String title, String ticker, String fileUrl) {
        // Holds the application context so a download that outlives the calling screen does not
        // keep that screen.
        this.context = context.getApplicationContext();
        this.url = url;
        this.title = title;
        this.ticker = ticker;
        this.fileUrl = fileUrl;
    }

    public void execute() {
        // A null or empty title falls back to the ticker.
        String name = TextUtils.isEmpty(title) ? ticker : title;
        // The file name comes from fileUrl, not from the url that is downloaded. The apk mime type
        // lets guessFileName choose an extension when the address has none.
        DownloadService.startDownload(context, name, R.drawable.ic_launcher, url,
                URLUtil.guessFileName(fileUrl, null, "application/vnd.android.package-archive"));
    }
}
