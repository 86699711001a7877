/*
 * Registers a content observer on the SMS provider, and on each change queries the inbox newest
 * first. Up to maxCount message bodies are tested against a regex that must match the whole text.
 * The first match goes to whichever callback the factory set, unless it repeats the body delivered
 * last. openSmsObserver and closeSmsObserver work as a pair around the single registration held in
 * observer.
 */
package com.quararex.mcommon.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while open and hands on the code (first group of the pattern) or the raw
 * text of the newest messages that match.
 */
public class SmsHelper {

    private static final Uri SMS_URI = Uri.parse("content://sms/");
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private final Pattern pattern;
    private final int maxCount;
    private final SmsCallback smsCallback;
    private final RawSmsCallback rawSmsCallback;
    private ContentObserver observer;
    private String lastBody;

    private SmsHelper(String regex, int maxCount, SmsCallback smsCallback, RawSmsCallback rawSmsCallback) {
        // DOTALL lets . match across line breaks in a message. An invalid regex throws here, out
        // of getInstance.
        this.pattern = Pattern.compile(regex, Pattern.DOTALL);
        // Zero or a negative count becomes 1.
        this.maxCount = maxCount > 0 ? maxCount : 1;
        this.smsCallback = smsCallback;
        this.rawSmsCallback = rawSmsCallback;
    }

    public static SmsHelper getInstance(String regex, SmsCallback callback) {
        return new SmsHelper(regex, 1, callback, null);
    }

    /** maxCount: how many of the newest messages are looked at on each change. */
    public static SmsHelper getInstance(String regex, int maxCount, SmsCallback callback) {
        return new SmsHelper(regex, maxCount, callback, null);
    }

    public static SmsHelper getInstance(String regex, RawSmsCallback callback) {
        return new SmsHelper(regex, 1, null, callback);
    }

    public void openSmsObserver(final Context context) {
        // A second open while the observer is registered does nothing, so one instance never
        // registers twice.
        if (observer != null) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Because the handler runs on the main looper, onChange, the inbox query and the callbacks
        // all run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                readInbox(app);
            }
        };
        try {
            app.getContentResolver().registerContentObserver(SMS_URI, true, observer);
        } catch (SecurityException e) {
            L.w("SmsHelper", "no sms permission", e);
            // Cleared so that a later open can try again, for example once the permission is
            // granted.
            observer = null;
        }
    }

    public void closeSmsObserver(Context context) {
        if (observer == null) return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.getContentResolver().unregisterContentObserver(observer);
        observer = null;
    }

    private void readInbox(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            int n = 0;
            // n++ counts the rows read so far. With maxCount 3 and rows A (no match), B (match),
            // C, B is delivered and the loop stops before reaching C.
            while (cursor != null && cursor.moveToNext() && n++ < maxCount) {
                if (deliver(cursor.getString(0))) break;
            }
        } catch (RuntimeException e) {
            L.w("SmsHelper", "sms read failed", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** Hands a matching message on once; true if it matched. */
    boolean deliver(String body) {
        if (body == null) return false;
        Matcher m = pattern.matcher(body);
        // matches requires the pattern to cover the whole body, not just a part of it.
        if (!m.matches()) return false;
        // One message can cause more than one change. Repeating the last body counts as a match
        // and stops the loop, but it does not call back a second time.
        if (body.equals(lastBody)) return true;
        lastBody = body;
        if (rawSmsCallback != null) rawSmsCallback.rawSMS(body);
        // Group 1 carries the code. A pattern with no groups passes the whole body, and a group
        // that took no part in the match gives null.
        if (smsCallback != null) smsCallback.verifyCode(m.groupCount() >= 1 ? m.group(1) : body);
        return true;
    }
}
