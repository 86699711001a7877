package com.quararex.mcommon.notification.download;

import android.content.Context;

import com.quararex.mcommon.util.L;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Fetches one file, going on from the bytes already saved; it can be paused and cancelled, and
 * tells the listeners how far it got.
 */
public class DownloadThread extends Thread {

    private static final long REPORT_INTERVAL_MILLIS = 500;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final DownloadManager manager;
    final DownloadBean bean;
    final DownloadService.Notifier notifier;
    /** A DownloadStatus constant. */
    public volatile int status = DownloadStatus.NONE;
    private volatile boolean pauseRequested;
    private volatile boolean cancelRequested;
    private final boolean resumed;

    DownloadThread(Context context, DownloadManager manager, DownloadBean bean, DownloadService.Notifier notifier, boolean resumed) {
        this.context = context.getApplicationContext();
        this.manager = manager;
        this.bean = bean;
        this.notifier = notifier;
        this.resumed = resumed;
        // A thread counts as downloading from construction on, before run() starts.
        this.status = DownloadStatus.DOWNLOADING;
    }

    public void pauseDownload() {
        pauseRequested = true;
    }

    public void cancelDownload() {
        cancelRequested = true;
    }

    @Override
    public void run() {
        File file = new File(bean.savePath);
        // The resume point is the length of the file on disk, not any loadedSize saved earlier.
        long loaded = file.exists() ? file.length() : 0;
        bean.loadedSize = loaded;
        // A file already as long as a known size ends at once without a request; an unknown size
        // (0) always goes to the network.
        if (bean.size > 0 && loaded >= bean.size) {
            finish(DownloadStatus.SUCCESS);
            return;
        }
        report(resumed);
        try {
            Request.Builder rb = new Request.Builder().url(bean.url);
            // Asks only for the bytes after those already saved.
            if (loaded > 0) rb.header("Range", "bytes=" + loaded + "-");
            Response response = CLIENT.newCall(rb.build()).execute();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // Any success other than 206 means the whole file is coming, so writing restarts at 0
            // and setLength below cuts the old bytes.
            if (response.code() != 206) loaded = 0;
            long length = response.body().contentLength();
            // contentLength counts only the bytes still to come: 1000 saved plus 4000 sent gives
            // 5000. An unknown length (-1) leaves the size 0.
            bean.size = length > 0 ? loaded + length : 0;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = response.body().byteStream();
            try {
                // Cuts any tail beyond the resume point so the file length always equals loaded.
                out.setLength(loaded);
                out.seek(loaded);
                byte[] buf = new byte[8192];
                int n;
                long lastReport = 0;
                while ((n = in.read(buf)) != -1) {
                    // Checked after a read, so the chunk just read is dropped; the file length
                    // still matches loaded for the next resume.
                    if (cancelRequested || pauseRequested) break;
                    out.write(buf, 0, n);
                    loaded += n;
                    bean.loadedSize = loaded;
                    long now = System.currentTimeMillis();
                    // At most one report every 500 ms; lastReport starts at 0 so the first chunk
                    // reports at once.
                    if (now - lastReport > REPORT_INTERVAL_MILLIS) {
                        lastReport = now;
                        manager.udpateTask(bean);
                        report(false);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // Cancel deletes the partial file; pause keeps it so a later run goes on from its
            // length.
            if (cancelRequested) {
                file.delete();
                manager.cancelTask(bean);
                finish(DownloadStatus.CANCELLED);
            } else if (pauseRequested) {
                manager.udpateTask(bean);
                finish(DownloadStatus.PAUSED);
            } else {
                // With no length from the server, the bytes received become the size.
                if (bean.size <= 0) bean.size = loaded;
                manager.udpateTask(bean);
                finish(DownloadStatus.SUCCESS);
            }
        } catch (IOException e) {
            L.e("DownloadThread", "download failed " + bean.url, e);
            // A cancel that surfaces as an IOException still ends as cancelled, not failed.
            if (cancelRequested) {
                file.delete();
                manager.cancelTask(bean);
                finish(DownloadStatus.CANCELLED);
            } else {
                manager.udpateTask(bean);
                finish(DownloadStatus.FAILED);
            }
        }
    }

    private void report(boolean resumed) {
        // Progress always goes out as DOWNLOADING; the final status goes out only through
        // finish().
        DownloadStatus s = new DownloadStatus(bean.url, bean.savePath, bean.size, bean.loadedSize, DownloadStatus.DOWNLOADING);
        DownloadListener.send(context, s, resumed);
        if (notifier != null) notifier.update(bean, s);
    }

    private void finish(int result) {
        status = result;
        // A paused download keeps its entry in DownloadService.taskMap; every other end removes it
        // by url.
        if (result != DownloadStatus.PAUSED) DownloadService.taskMap.remove(bean.url);
        DownloadStatus s = new DownloadStatus(bean.url, bean.savePath, bean.size, bean.loadedSize, result);
        DownloadListener.send(context, s, false);
        if (notifier != null) notifier.update(bean, s);
    }
}
