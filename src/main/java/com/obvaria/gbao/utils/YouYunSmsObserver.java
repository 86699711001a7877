package com.obvaria.gbao.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the SMS store; on a change it sends the newest inbox message (a YouYunSmsHelper.SmsInfo)
 * to the handler, which looks for the verify code in it.
 */
public class YouYunSmsObserver extends ContentObserver {
    private final Handler handler;
    private final ContentResolver resolver;

    public YouYunSmsObserver(Handler handler, ContentResolver resolver) {
        // With the handler given here, onChange runs on that handler's thread.
        super(handler);
        this.handler = handler;
        this.resolver = resolver;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        YouYunSmsHelper.SmsInfo sms = YouYunSmsHelper.getLatestSms(resolver);
        // Each change sends the newest message again, even one already sent, so the handler can
        // see the same message twice.
        if (sms != null && sms.getPhoneNumber() != null && sms.getSmsbody() != null) {
            handler.sendMessage(handler.obtainMessage(0, sms));
        }
    }
}
