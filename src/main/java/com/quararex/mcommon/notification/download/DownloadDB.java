/*
 * Keeps one SQLite row per download, keyed by source URL, with task name, file path, two
 * timestamps, total byte size and downloaded byte count. getDownload either loads the row for a
 * URL or inserts a skeleton row holding only the task name and URL. updateDownload writes a
 * DownloadInfo back and stamps the access time with the current moment. The remaining methods list
 * rows by that time, delete one row or empty the table. Dates are stored as strings through
 * TimeHelper, so the write and read conversions must use matching formats.
 */
package com.quararex.mcommon.notification.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadDB extends SQLiteOpenHelper {
    private static final String TAG = "DownloadDB";

    /**
     * 表名
     */
    private static final String DOWNLOAD_TABLE_NAME = "download";
    /**
     * 字段名
     */
    private static final String COLUMN_NAME_TASK_NAME = "taskName";
    private static final String COLUMN_NAME_FILE_PATH = "filePath";
    private static final String COLUMN_NAME_MODIFY_TIME = "modifyTime";
    private static final String COLUMN_NAME_LATEST_ACCESS_TIME = "latestAccessTime";
    private static final String COLUMN_NAME_FILE_SIZE = "fileSize";
    private static final String COLUMN_NAME_DOWNLOAD_SIZE = "downloadSize";
    /**
     * sourceUrl is the primary key, so each URL has at most one row and every lookup, update and
     * delete matches on it.
     */
    private static final String COLUMN_NAME_SOURCE_URL = "sourceUrl";

    /**
     * SQLiteOpenHelper opens the database lazily, so onCreate runs on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public DownloadDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.i(TAG, "DownloadDB onCreate called");
        // The square brackets quote each identifier. Because sourceUrl is the primary key,
        // inserting a URL that already has a row fails instead of adding a duplicate.
        String create = "CREATE TABLE " + "[" + DOWNLOAD_TABLE_NAME + "](\n" + "    [" + COLUMN_NAME_TASK_NAME + "] VARCHAR, \n" + "    ["
                + COLUMN_NAME_FILE_PATH + "] VARCHAR, \n" + "    [" + COLUMN_NAME_MODIFY_TIME + "] DATETIME, \n" + "    ["
                + COLUMN_NAME_LATEST_ACCESS_TIME + "] DATETIME, \n" + "    [" + COLUMN_NAME_FILE_SIZE + "] NUMERIC, \n" + "    ["
                + COLUMN_NAME_DOWNLOAD_SIZE + "] NUMERIC, \n" + "    [" + COLUMN_NAME_SOURCE_URL + "] VARCHAR PRIMARY KEY);";
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

    }

    /**
     * 查询一条下载任务信息，如果没有，就创建第一条
     */
    public DownloadInfo getDownload(String sourceUrl, String taskName) {
        DownloadInfo downloadInfo = new DownloadInfo();
        // Matching on the primary key returns zero or one row.
        Cursor cursor = getReadableDatabase().query(DOWNLOAD_TABLE_NAME, null, COLUMN_NAME_SOURCE_URL + "=?", new String[] { sourceUrl }, null, null, null);
        // A null cursor and an empty result are both treated as "no record yet".
        if (cursor == null || cursor.getCount() < 1) {
            // insert one
            ContentValues values = new ContentValues();
            // Only these two columns are set, so the new row's file path, times and sizes stay
            // null until updateDownload fills them.
            values.put(COLUMN_NAME_TASK_NAME, taskName);
            values.put(COLUMN_NAME_SOURCE_URL, sourceUrl);
            long downloadId = getReadableDatabase().insert(DOWNLOAD_TABLE_NAME, null, values);
            // insert returns -1 on failure. In that case the returned DownloadInfo keeps all
            // default fields, including a null sourceUrl.
            if (downloadId != -1) {
                downloadInfo.setTaskName(taskName);
                downloadInfo.setSourceUrl(sourceUrl);
            } else {
                L.w(TAG, "insert download info failed for url " + sourceUrl + " taskName " + taskName);
            }
        } else {
            // load one
            if (cursor.moveToNext()) {
                downloadInfo.setTaskName(getString(cursor, COLUMN_NAME_TASK_NAME));
                downloadInfo.setFilePath(getString(cursor, COLUMN_NAME_FILE_PATH));
                downloadInfo.setModifyTime(getDateTime(cursor, COLUMN_NAME_MODIFY_TIME));
                downloadInfo.setLatestAccessTime(getDateTime(cursor, COLUMN_NAME_LATEST_ACCESS_TIME));
                downloadInfo.setFileSize(getLong(cursor, COLUMN_NAME_FILE_SIZE));
                downloadInfo.setDownloadSize(getLong(cursor, COLUMN_NAME_DOWNLOAD_SIZE));
                downloadInfo.setSourceUrl(getString(cursor, COLUMN_NAME_SOURCE_URL));
            }
        }
        // Cleanup.
        if (cursor != null) {
            cursor.close();
        }
        return downloadInfo;
    }

    /**
     * 加载下载任务列表，按照最后一次访问时间排序
     */
    public List<DownloadInfo> getDownloadListOrderByAccessTime() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        // With no direction given, the order is ascending, so the least recently accessed rows
        // come first. SQLite sorts NULL access times, from rows never updated, ahead of all
        // others.
        String query = "SELECT * FROM " + DOWNLOAD_TABLE_NAME + " ORDER BY " + COLUMN_NAME_LATEST_ACCESS_TIME;
        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setTaskName(getString(cursor, COLUMN_NAME_TASK_NAME));
                downloadInfo.setFilePath(getString(cursor, COLUMN_NAME_FILE_PATH));
                downloadInfo.setModifyTime(getDateTime(cursor, COLUMN_NAME_MODIFY_TIME));
                downloadInfo.setLatestAccessTime(getDateTime(cursor, COLUMN_NAME_LATEST_ACCESS_TIME));
                downloadInfo.setFileSize(getLong(cursor, COLUMN_NAME_FILE_SIZE));
                downloadInfo.setDownloadSize(getLong(cursor, COLUMN_NAME_DOWNLOAD_SIZE));
                downloadInfo.setSourceUrl(getString(cursor, COLUMN_NAME_SOURCE_URL));
                list.add(downloadInfo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 更新一条下载任务信息
     */
    public void updateDownload(DownloadInfo downloadInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_TASK_NAME, downloadInfo.getTaskName());
        contentValues.put(COLUMN_NAME_FILE_PATH, downloadInfo.getFilePath());
        // The access time always comes from the current clock, not from downloadInfo. modifyTime
        // is not written at all, so its stored value is left unchanged.
        contentValues.put(COLUMN_NAME_LATEST_ACCESS_TIME, getDateTimeString(new Date()));
        contentValues.put(COLUMN_NAME_FILE_SIZE, downloadInfo.getFileSize());
        contentValues.put(COLUMN_NAME_DOWNLOAD_SIZE, downloadInfo.getDownloadSize());
        contentValues.put(COLUMN_NAME_SOURCE_URL, downloadInfo.getSourceUrl());
        // Concatenating with "" turns a null sourceUrl into the text "null" rather than passing
        // null. A result below 1 means no row had that URL, so nothing was saved.
        int row = getWritableDatabase().update(DOWNLOAD_TABLE_NAME, contentValues, COLUMN_NAME_SOURCE_URL + "=?", new String[] { "" + downloadInfo.getSourceUrl() });
        if (row < 1) {
            L.w(TAG, "update download info failed for url " + downloadInfo.getSourceUrl());
        }
    }

    /**
     * 删除一条下载任务信息
     */
    public void deleteDownload(String sourceUrl) {
        // Deleting a URL with no row changes nothing and raises no error.
        getWritableDatabase().delete(DOWNLOAD_TABLE_NAME, COLUMN_NAME_SOURCE_URL + "=?", new String[] { sourceUrl });
    }
    
    /**
     * 清空数据库
     */
    public void clear(){
        // A null where clause deletes every row. The table and its schema remain.
        getWritableDatabase().delete(DOWNLOAD_TABLE_NAME, null, null);
    }

    private int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    private String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * A null or empty stored string maps to a null Date. Any other value is parsed back with
     * TimeHelper, the counterpart of getDateTimeString.
     */
    private Date getDateTime(Cursor cursor, String columnName) {
        String dateTime = cursor.getString(cursor.getColumnIndex(columnName));
        if (StringUtil.isEmpty(dateTime)) {
            return null;
        } else {
            return TimeHelper.convertLongTimestamp(dateTime);
        }
    }

    /**
     * Produces the stored string form of a Date. updateDownload uses it for the access time.
     */
    private String getDateTimeString(Date dateTime) {
        return TimeHelper.convertLongTimestamp(dateTime);
    }

    /**
     * 下载文件信息
     */
    public static class DownloadInfo {
        /**
         * These fields mirror the table columns one to one, and both getDownload and
         * getDownloadListOrderByAccessTime fill all seven from a row.
         */
        private String taskName;
        private String filePath;
        private Date modifyTime;
        private Date latestAccessTime;
        /**
         * This is the total expected size. It stays 0 for a skeleton row that has not yet been
         * updated with a real size.
         */
        private long fileSize; // bytes
        private long downloadSize; // bytes
        private String sourceUrl;

        /**
         * Returns true only when both sizes are positive and equal. For example, fileSize 1000
         * with downloadSize 1000 gives true, and downloadSize 999 gives false. fileSize 0 gives
         * false even when downloadSize is also 0.
         */
        public boolean isFinished() {
            if (fileSize <= 0) {
                // new record
                return false;
            } else if (downloadSize <= 0) {
                return false;
            } else if (downloadSize == fileSize) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * A record counts as new when its path is null or empty. A row freshly inserted by
         * getDownload is an example, because that insert never sets a path.
         */
        public boolean isNew() {
            return StringUtil.isEmpty(filePath);
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public Date getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Date modifyTime) {
            this.modifyTime = modifyTime;
        }

        public Date getLatestAccessTime() {
            return latestAccessTime;
        }

        public void setLatestAccessTime(Date latestAccessTime) {
            this.latestAccessTime = latestAccessTime;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public long getDownloadSize() {
            return downloadSize;
        }

        public void setDownloadSize(long downloadSize) {
            this.downloadSize = downloadSize;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }
    }
}
