package com.obvaria.gbao.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the newest message of the device's SMS inbox.
 */
public class YouYunSmsHelper {
    public static final Uri SMS_URI_ALL = Uri.parse("content://sms/");
    public static final Uri SMS_URI_INBOX = Uri.parse("content://sms/inbox");

    public static class SmsInfo {
        private String phoneNumber;
        private String smsbody;

        public SmsInfo(String phoneNumber, String smsbody) {
            this.phoneNumber = phoneNumber;
            this.smsbody = smsbody;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getSmsbody() {
            return smsbody;
        }
    }

    /**
     * The newest inbox message, or null when there is none or it can't be read.
     */
    public static SmsInfo getLatestSms(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            // Newest first by date; column 0 is the address and column 1 the body.
            cursor = resolver.query(SMS_URI_INBOX, new String[]{"address", "body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                // Either field may be null; callers check.
                return new SmsInfo(cursor.getString(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            LogDebugger.exception(e.getMessage(), e);
        } finally {
            // The cursor is closed on every path, the early return included.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
