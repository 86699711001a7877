package com.quararex.gsk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Facts about this install that the GSK reports with its logs.
 */
public class SystemInfo {
    private static final String PREFS = "gsk_system_info";
    private static final String KEY_LOG_ID = "log_id";

    private final Context context;

    public SystemInfo(Context context) {
        this.context = context;
    }

    /**
     * An id made once per install and kept, so the logs of one install can be told apart from
     * others.
     */
    public String getLogId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String logId = prefs.getString(KEY_LOG_ID, null);
        if (logId == null) {
            // This gives 32 hex characters: the UUID's 36-character text without its four dashes.
            logId = UUID.randomUUID().toString().replace("-", "");
            // apply() writes in the background, and the new id is returned at once.
            prefs.edit().putString(KEY_LOG_ID, logId).apply();
        }
        return logId;
    }
}
