package com.quararex.mcommon.notification.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hears the downloads' progress while registered: of one url when it has one, else of all.
 */
public abstract class DownloadListener {

    static final String ACTION_STATUS = "com.quararex.mcommon.download.STATUS";
    static final String EXTRA_STATUS = "status";

    private String url;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadStatus status = (DownloadStatus) intent.getSerializableExtra(EXTRA_STATUS);
            // A null status, or one for another url, is dropped. With no url set, every status is
            // heard.
            if (status == null || (url != null && !url.equals(status.getUrl()))) return;
            switch (status.getStatus()) {
                case DownloadStatus.SUCCESS: success(status); break;
                case DownloadStatus.FAILED: failure(status); break;
                case DownloadStatus.CANCELLED: cancel(status); break;
                case DownloadStatus.PAUSED: pause(status); break;
                // Any other status counts as progress. A broadcast marked resumed calls resume
                // before progress.
                default:
                    if (intent.getBooleanExtra(EXTRA_RESUMED, false)) resume(status);
                    progress(status);
            }
        }
    };

    static final String EXTRA_RESUMED = "resumed";

    public DownloadListener() {
    }

    public DownloadListener(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void register(Context context) {
        // The flag keeps register and unregister from running twice in a row.
        if (registered) return;
        registered = true;
        // LocalBroadcastManager keeps these broadcasts inside the app's own process.
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(receiver, new IntentFilter(ACTION_STATUS));
    }

    public void unregister(Context context) {
        if (!registered) return;
        registered = false;
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
    }

    /**
     * Every status goes to every registered listener, and each one filters by url itself.
     */
    static void send(Context context, DownloadStatus status, boolean resumed) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_RESUMED, resumed);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public abstract void progress(DownloadStatus status);

    public abstract void success(DownloadStatus status);

    public abstract void failure(DownloadStatus status);

    /**
     * cancel, pause and resume do nothing unless a subclass overrides them.
     */
    public void cancel(DownloadStatus status) {
    }

    public void pause(DownloadStatus status) {
    }

    public void resume(DownloadStatus status) {
    }
}
