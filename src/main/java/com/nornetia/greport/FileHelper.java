/*
 * Manages the on-disk layout under the app's private files directory, with one folder each for
 * ordinary records, errors and ANR reports, chosen by the Key upload type constants. Records are
 * appended to files as comma-prefixed lines. The names of files ready for upload are kept as a
 * comma-joined list in SharedPreferences, with one key per type. Callers read that list filtered
 * to files that still exist, and after an upload they drop the names from the list and delete the
 * files together.
 */
package com.nornetia.greport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nornetia.greport.util.SPUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class FileHelper {

    /**
     * Preference keys that hold the comma-joined names of files awaiting upload, one key per
     * upload type.
     */
    static final String CAN_REPORT_FILES = "CAN_REPORT_FILES";
    static final String CAN_REPORT_ERROR_FILES = "CAN_REPORT_ERROR_FILES";
    static final String CAN_REPORT_ANR_FILES = "CAN_REPORT_ANR_FILES";

    static final String GAGENT_DIR = "__greport";
    static final String RECORD_DIR = "record";
    static final String ERROR_DIR = "error";
    static final String ANR_DIR = "anr";

    /**
     * Each directory getter creates its folder on demand, so callers can use the returned path
     * without creating it first.
     */
    private static File getGAgentDir(Context context) {
        File agentDir = new File(context.getFilesDir(), GAGENT_DIR);
        if (!agentDir.exists()) {
            agentDir.mkdirs();
        }
        return agentDir;
    }

    static File getErrorRecordDir(Context context) {
        File recordDir = new File(getGAgentDir(context), ERROR_DIR);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        return recordDir;
    }

    static File getAnrRecordDir(Context context) {
        File anrDir = new File(getGAgentDir(context), ANR_DIR);
        if (!anrDir.exists()) {
            anrDir.mkdirs();
        }
        return anrDir;
    }

    static File getRecordDir(Context context) {
        File recordDir = new File(getGAgentDir(context), RECORD_DIR);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        return recordDir;
    }

    static void saveRecord(String record, File recordFile) {
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(recordFile,
                    true));
            // Append mode keeps earlier records, and each record is written as a leading comma,
            // the text and a line break.
            bufferedWriter.write(',');
            bufferedWriter.write(record);
            bufferedWriter.newLine();
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Names whose files no longer exist are skipped.
     */
    static void removeRealFile(File dir, List<String> list) {
        for (String fileName : list) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private static List<String> getExistsFileName(int type, List<String> list, Context context) {
        List<String> res = new ArrayList<String>();
        for (String fileName : list) {
            // The record folder is the default when the type matches none of the three constants.
            File file = new File(getRecordDir(context), fileName);
            switch (type) {
                case Key.UPLOAD_RECORD:
                    file = new File(getRecordDir(context), fileName);
                    break;
                case Key.UPLOAD_ERROR_RECORD:
                    file = new File(getErrorRecordDir(context), fileName);
                    break;
                case Key.UPLOAD_ANR_RECORD:
                    file = new File(getAnrRecordDir(context), fileName);
                    break;
            }
            if (file.exists()) {
                res.add(fileName);
            }
        }
        return res;
    }

    static List<String> getCanUploadExistsFile(Context context, int type) {
        List<String> list = getCanUploadFileFromSp(context, type);
        List<String> res = getExistsFileName(type, list, context);
        return res;
    }

    static List<String> getCanUploadFileFromSp(Context context, int type) {
        SharedPreferences sp = SPUtils.getGAgentSP(context);
        // Unknown types fall back to the error-file list.
        String fileNames = sp.getString(CAN_REPORT_ERROR_FILES, "");
        switch (type) {
            case Key.UPLOAD_RECORD:
                fileNames = sp.getString(CAN_REPORT_FILES, "");
                break;
            case Key.UPLOAD_ERROR_RECORD:
                fileNames = sp.getString(CAN_REPORT_ERROR_FILES, "");
                break;
            case Key.UPLOAD_ANR_RECORD:
                fileNames = sp.getString(CAN_REPORT_ANR_FILES, "");
                break;
        }

        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(fileNames)) {
            return list;
        }
        // Empty pieces from leading, trailing or doubled commas are dropped, e.g. ",a,,b" gives
        // [a, b].
        for (String fileName : fileNames.split(",")) {
            if (!TextUtils.isEmpty(fileName)) {
                list.add(fileName);
            }
        }
        return list;
    }

    static void removeRecordFilesAndClearSp(Context cxt, int type, List<String> files) {
        // Names leave the preference list first, and then the files themselves are deleted.
        removeFromSp(cxt, type, files);
        File dir = null;
        switch (type) {
            case Key.UPLOAD_RECORD:
                dir = getRecordDir(cxt);
                break;
            case Key.UPLOAD_ERROR_RECORD:
                dir = getErrorRecordDir(cxt);
                break;
            case Key.UPLOAD_ANR_RECORD:
                dir = getAnrRecordDir(cxt);
                break;
        }
        removeRealFile(dir, files);
    }


    private static void removeFromSp(Context context, int type, List<String> list) {
        // Starting from names whose files still exist means the rewrite also drops entries for
        // files that are already gone.
        List<String> total = getCanUploadExistsFile(context, type);
        total.removeAll(list);
        SharedPreferences sp = SPUtils.getGAgentSP(context);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder("");
        // Joins the names without a leading separator, e.g. [a, b] becomes "a,b", and an empty
        // list stores an empty string.
        String comma = "";
        for (String each : total) {
            sb.append(comma);
            comma = ",";
            sb.append(each);
        }
        switch (type) {
            case Key.UPLOAD_RECORD:
                editor.putString(CAN_REPORT_FILES, sb.toString());
                break;
            case Key.UPLOAD_ERROR_RECORD:
                editor.putString(CAN_REPORT_ERROR_FILES, sb.toString());
                break;
            case Key.UPLOAD_ANR_RECORD:
                editor.putString(CAN_REPORT_ANR_FILES, sb.toString());
                break;
        }
        // commit writes the preferences synchronously before returning.
        editor.commit();
    }

}
