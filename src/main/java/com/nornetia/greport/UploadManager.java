/*
 * Uploads stored report files of one of three kinds to a server as a single gzip-compressed JSON
 * POST, and deletes them only when the server accepts the batch. Each public entry point passes a
 * type number to upload. That method checks connectivity and asks FileHelper for the file names.
 * doUpload then opens the connection, has writeTo stream every file inside one JSON wrapper, and
 * reads the first reply line.
 */
package com.nornetia.greport;

import android.content.Context;

import com.nornetia.greport.util.GLog;
import com.nornetia.greport.util.NetworkChecker;
import com.nornetia.greport.util.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class UploadManager {
    /**
     * Both values are in milliseconds. doUpload uses the 10 second value as the connect timeout
     * and the 1 second value as the read timeout.
     */
    private static final int UPLOAD_READ_TIMEOUT = 1000;
    private static final int UPLOAD_WRITE_TIMEOUT = 10 * 1000;

    /**
     * True only while doUpload runs, which happens on the calling thread. upload checks it first,
     * so a call made in that window returns at once. doUpload clears it in finally, whatever the
     * outcome.
     */
    private boolean isUploading;
    private Context context;
    private final static Object lock = new Object();
    private static UploadManager instance;

    private UploadManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The Context from the first
     * call is kept and later arguments are ignored.
     */
    static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    void uploadErrorRecordsIfNeeded() {
        upload(1);
    }

    void uploadRecordsIfNeeded() {
        upload(0);
    }

    void uploadAnrRecordsIfNeeded() {
        upload(2);
    }

    /**
     * Type 0 comes from uploadRecordsIfNeeded, 1 from uploadErrorRecordsIfNeeded and 2 from
     * uploadAnrRecordsIfNeeded. The same number picks the URL here and the directory in writeTo.
     * Nothing is sent when offline or when FileHelper lists no files.
     */
    private void upload(final int type) {
        if (!isUploading) {
            if (NetworkChecker.isOffline(context)) {
                return;
            }

            List<String> canUploadExistsFile = FileHelper.getCanUploadExistsFile(context, type);
            if (canUploadExistsFile.size() == 0) {
                return;
            }

            isUploading = true;
            doUpload(type, canUploadExistsFile);
        }
    }

    /**
     * 将记录文件列表上传至服务器,若返回码为200且返回内容不含no gzip则表示upload success
     * 若加gzip后服务器返回(no gzip)表示no gzip
     */
    private void doUpload(int type, List<String> canUploadExistsFile) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        OutputStreamWriter writer = null;
        GZIPOutputStream gzipOS = null;
        try {
            // Starts with the record URL. Types 1 and 2 replace it with a prefix followed by the
            // app id from Utils.getAppIdFromMetaData.
            URL url = new URL(GReportConfig.UPLOAD_URL);
            switch (type) {
                case 0:
                    url = new URL(GReportConfig.UPLOAD_URL);
                    break;
                case 1:
                    String appId = Utils.getAppIdFromMetaData(context);
                    url = new URL(GReportConfig.UPLOAD_ERROR_URL_PREFIX + appId);
                    break;
                case 2:
                    String appId_ANR = Utils.getAppIdFromMetaData(context);
                    url = new URL(GReportConfig.UPLOAD_URL_ANR + appId_ANR);
                    break;
            }

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(UPLOAD_WRITE_TIMEOUT);
            conn.setReadTimeout(UPLOAD_READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Content-Encoding", "gzip");

            gzipOS = new GZIPOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            writer = new OutputStreamWriter(gzipOS);
            writeTo(writer, type, canUploadExistsFile);
            writer.flush();
            gzipOS.flush();
            // finish writes the gzip trailer. The body must be complete before getResponseCode
            // sends the request and waits for the reply.
            gzipOS.finish();
            writer.close();
            gzipOS.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String tmpString = reader.readLine();

                // Success requires a 200 reply whose first line exists and does not contain no
                // gzip in any letter case. Only this path removes the sent files. On any other
                // reply or an IOException they stay on disk for the next attempt.
                if (tmpString != null && !tmpString.toLowerCase().contains("no gzip")) {
                    GLog.d("GReport", "upload success");
                    FileHelper.removeRecordFilesAndClearSp(context, type, canUploadExistsFile);
                } else {
                    GLog.d("GReport", "upload fail no gzip");
                }
            } else {
                GLog.w("GReport", "upload fail:" + responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            Utils.closeQuietly(writer);
            Utils.closeQuietly(reader);
            Utils.closeQuietly(gzipOS);
            isUploading = false;
        }
    }

    /**
     * Wraps all files in one JSON object. For three files a, b and c the body is {"detail":[ then
     * a without its first character, then b and c unchanged, then ]}. With one file the wrapper
     * closes right after it. Line breaks inside files are not sent, because readLine strips them.
     */
    private void writeTo(OutputStreamWriter writer, int type, List<String> canUploadExistsFile) throws IOException {
        int size = canUploadExistsFile.size();
        for (int i = 0; i < size; i++) {
            String filename = canUploadExistsFile.get(i);
            File f = null;
            switch (type) {
                case 0:
                    f = new File(FileHelper.getRecordDir(context), filename);
                    break;
                case 1:
                    f = new File(FileHelper.getErrorRecordDir(context), filename);
                    break;
                case 2:
                    f = new File(FileHelper.getAnrRecordDir(context), filename);
                    break;
            }

            if (i == 0) {
                writer.write("{\"detail\":[");
                writeWithoutFirstLineFistChar(writer, f);

                if (size != 1) {
                    continue;
                }
            } else {
                if (i == size - 1) {
                    write(writer, f);
                } else {
                    write(writer, f);
                    continue;
                }
            }
            writer.write("]}");
        }
    }

    /**
     * Drops the first character of the file's first line so that its content directly follows the
     * array opening. The first line must not be empty, because substring(1) on an empty string
     * throws. Line breaks are restored only in the logged copy.
     */
    private void writeWithoutFirstLineFistChar(OutputStreamWriter writer, File f) throws IOException {
        FileInputStream fis = new FileInputStream(f);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        String tmpString = null;

        boolean needRemoveFirstChar = true;
        StringBuilder content = new StringBuilder();
        while ((tmpString = reader.readLine()) != null) {
            if (needRemoveFirstChar) {
                tmpString = tmpString.substring(1);
                needRemoveFirstChar = false;
            }
            writer.write(tmpString);
            content.append(tmpString);
            content.append('\n');
        }
        GLog.d("GReport", "-------------------------");
        GLog.d("GReport", content.toString());
        GLog.d("GReport", "-------------------------");
        reader.close();
        fis.close();
    }

    /**
     * Writes each line without its terminator, so the file's lines are joined end to end in the
     * request body.
     */
    private void write(OutputStreamWriter writer, File f) throws IOException {
        FileInputStream fis = new FileInputStream(f);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        String tmpString = null;
        while ((tmpString = reader.readLine()) != null) {
            writer.write(tmpString);
        }
        reader.close();
        fis.close();
    }

}
