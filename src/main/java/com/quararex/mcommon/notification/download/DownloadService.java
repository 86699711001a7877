/*
 * Starts and steers downloads through intents sent to this service. start and command pack an
 * action and a url into an intent, and onStartCommand looks the url up in the static taskMap to
 * decide whether to launch a new DownloadThread, resume a paused one, pause, cancel, or clear
 * everything. Each launched thread is stored in taskMap under its url before it starts, so later
 * commands and other classes can find it. The DownloadManager made in onCreate is shared by all
 * threads and released in onDestroy. A download may carry a Notifier that redraws one notification
 * for each status.
 */
package com.quararex.mcommon.notification.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the downloads, one thread per url, and shows each one's progress in a notification
 * (unless it was started without one).
 */
public class DownloadService extends Service {

    /** The running and paused downloads, by url. */
    public static final Map<String, DownloadThread> taskMap = new ConcurrentHashMap<String, DownloadThread>();

    /**
     * Intent extra keys used by start, command and onStartCommand; the sending and receiving sides
     * must use these same constants.
     */
    static final String EXTRA_ACTION = "action";
    static final String EXTRA_URL = "url";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_FILE_NAME = "file_name";
    static final String EXTRA_ICON = "icon";
    static final String EXTRA_NOTIFY = "notify";
    /**
     * Action value 0 is also the default when an intent carries no action, so an intent without
     * one is treated as a start.
     */
    static final int ACTION_START = 0;
    private static final String CHANNEL_ID = "download";

    private DownloadManager manager;

    /** Starts (or goes on with) the download of url into fileName, shown with the icon in a notification. */
    public static void startDownload(Context context, String name, int iconResId, String url, String fileName) {
        // A notification is always requested here, but start still turns it off when iconResId is
        // not positive.
        start(context, name, url, fileName, iconResId, true);
    }

    static void start(Context context, String name, String url, String fileName, int iconResId, boolean notify) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_START);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_ICON, iconResId);
        // A notification is only asked for when the icon resource id is positive, since Notifier
        // uses it as the small icon; for example, notify true with icon 0 gives false.
        intent.putExtra(EXTRA_NOTIFY, notify && iconResId > 0);
        context.startService(intent);
    }

    /**
     * Sends an action other than start for the download of url; the service acts only if taskMap
     * holds a thread for that url.
     */
    static void command(Context context, int action, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new DownloadManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets no work, and START_NOT_STICKY on every path means the system is not
        // asked to recreate the service to redeliver anything.
        if (intent == null) return START_NOT_STICKY;
        String url = intent.getStringExtra(EXTRA_URL);
        int action = intent.getIntExtra(EXTRA_ACTION, ACTION_START);
        // The thread already registered for this url, if any; every branch below decides on it.
        DownloadThread thread = url == null ? null : taskMap.get(url);
        switch (action) {
            case ACTION_START:
                if (url == null || url.length() == 0) break;
                // A second start for a url that is already downloading is ignored, so one url
                // never gets two running threads, while a paused, finished or failed thread is
                // replaced by a new one.
                if (thread != null && thread.status == DownloadStatus.DOWNLOADING) break;
                // The manager supplies the bean for the url, given the file name and display name
                // carried by the intent.
                DownloadBean bean = manager.getTask(url, intent.getStringExtra(EXTRA_FILE_NAME), intent.getStringExtra(EXTRA_NAME));
                Notifier notifier = intent.getBooleanExtra(EXTRA_NOTIFY, false)
                        ? new Notifier(this, intent.getIntExtra(EXTRA_ICON, 0)) : null;
                launch(bean, notifier, false);
                break;
            case DownloadAction.CONTINUE:
                // Only a paused thread is resumed; the new thread reuses its bean and notifier, so
                // the same notification keeps updating, and resumed is passed as true.
                if (thread != null && thread.status == DownloadStatus.PAUSED) launch(thread.bean, thread.notifier, true);
                break;
            case DownloadAction.PAUSE:
                if (thread != null) thread.pauseDownload();
                break;
            case DownloadAction.CANCEL:
                // A running thread is told to cancel itself; one that is not running is cleaned up
                // here: it is dropped from taskMap, its file is deleted, its task is removed from
                // the manager, and a CANCELLED status is broadcast with its sizes.
                if (thread != null && thread.status == DownloadStatus.DOWNLOADING) {
                    thread.cancelDownload();
                } else if (thread != null) {
                    taskMap.remove(url);
                    new java.io.File(thread.bean.savePath).delete();
                    manager.cancelTask(thread.bean);
                    DownloadListener.send(this, new DownloadStatus(url, thread.bean.savePath, thread.bean.size,
                            thread.bean.loadedSize, DownloadStatus.CANCELLED), false);
                }
                break;
            case DownloadAction.CLEAR_CACHE:
                // Every thread is asked to cancel before the map is emptied, and then the manager
                // clears its cache.
                for (DownloadThread t : taskMap.values()) t.cancelDownload();
                taskMap.clear();
                manager.clearCache();
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    private void launch(DownloadBean bean, Notifier notifier, boolean resumed) {
        DownloadThread thread = new DownloadThread(this, manager, bean, notifier, resumed);
        // The thread is registered before start so that a command arriving right afterwards finds
        // it; this also replaces any earlier thread for the same url.
        taskMap.put(bean.url, thread);
        thread.start();
    }

    @Override
    public void onDestroy() {
        // Releases the one manager that onCreate made for all downloads.
        manager.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding: the service is driven only by startService intents.
        return null;
    }

    /** The notification of one download. */
    static class Notifier {
        private final Context context;
        private final int icon;
        private final int id;

        Notifier(Context context, int icon) {
            // The application context is kept, so the notifier holds no reference to the service
            // or an activity.
            this.context = context.getApplicationContext();
            this.icon = icon;
            // Gives each download a notification id from the low 31 bits of nanoTime, kept
            // non-negative by the mask; every update of this download reuses the id, so each one
            // replaces the same notification.
            this.id = (int) (System.nanoTime() & 0x7fffffff);
        }

        void update(DownloadBean bean, DownloadStatus status) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) return;
            // From Android 8 on, a notification needs a channel; it is created on the first update
            // that finds it missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            }
            String text;
            switch (status.getStatus()) {
                case DownloadStatus.SUCCESS: text = "下载完成"; break;
                case DownloadStatus.FAILED: text = "下载失败"; break;
                case DownloadStatus.PAUSED: text = "已暂停"; break;
                // A cancelled download removes its notification instead of showing a final text.
                case DownloadStatus.CANCELLED:
                    nm.cancel(id);
                    return;
                // Any other status shows progress as a percentage; for example, 42 gives "42%".
                default: text = status.getProgress() + "%";
            }
            NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(bean.name)
                    .setContentText(text)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(status.getStatus() != DownloadStatus.DOWNLOADING)
                    .setOngoing(status.getStatus() == DownloadStatus.DOWNLOADING);
            // The bar is indeterminate when the total size is unknown (size <= 0).
            if (status.getStatus() == DownloadStatus.DOWNLOADING) b.setProgress(100, status.getProgress(), status.getSize() <= 0);
            nm.notify(id, b.build());
        }
    }
}
