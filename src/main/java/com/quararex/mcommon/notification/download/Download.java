package com.quararex.mcommon.notification.download;

import android.content.Context;

/**
 * The app's calls for downloads: start, pause, resume, cancel, ask how one stands, and clear
 * the downloaded files. The work runs in DownloadService.
 */
public class Download {

    /** Downloads url under a name made from it, with a notification. */
    public static void start(Context context, String name, String url) {
        // The app's own icon is greater than 0, so this download shows a notification.
        DownloadService.start(context, name, url, null, context.getApplicationInfo().icon, true);
    }

    /** Downloads url into fileName; iconResId (0 or less: no notification) shows it. */
    public static void start(Context context, String name, String url, String fileName, int iconResId) {
        DownloadService.start(context, name, url, fileName, iconResId, true);
    }

    public static void startNoNotification(Context context, String name, String url) {
        // An icon of 0 and a false notify flag both turn the notification off.
        DownloadService.start(context, name, url, null, 0, false);
    }

    public static void pause(Context context, String url) {
        DownloadService.command(context, DownloadAction.PAUSE, url);
    }

    public static void resume(Context context, String url) {
        DownloadService.command(context, DownloadAction.CONTINUE, url);
    }

    public static void cancel(Context context, String url) {
        DownloadService.command(context, DownloadAction.CANCEL, url);
    }

    /** A DownloadStatus constant: DOWNLOADING (1), PAUSED (2), or NONE (0) when it isn't running. */
    public static int getStatus(Context context, String url) {
        // A null url, or one not in the service's map, gives NONE. The context is not used.
        DownloadThread thread = url == null ? null : DownloadService.taskMap.get(url);
        return thread == null ? DownloadStatus.NONE : thread.status;
    }

    public static void clearCache(Context context) {
        // Without a url, the service cancels every download and clears the cache.
        DownloadService.command(context, DownloadAction.CLEAR_CACHE, null);
    }
}
