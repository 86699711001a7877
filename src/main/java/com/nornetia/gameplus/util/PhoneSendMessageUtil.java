/*
 * Checks whether a ready SIM is present and sends a text message in one of two ways. It can send
 * directly through SmsManager, with broadcast PendingIntents that report the sent and delivered
 * status. It can also open the system messaging screen with the text already filled in.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

public class PhoneSendMessageUtil {

    /**
     * Actions of the status broadcasts; a receiver registered for these strings gets the sent and
     * delivered results.
     */
    public final static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    public final static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    /**
     * YES is 0 and NONE is 1, so callers must compare against these constants rather than read the
     * value as a flag.
     */
    public final static int PHONE_TYPE_YES = 0;
    public final static int PHONE_TYPE_NONE = 1;

    /**
     * Returns PHONE_TYPE_YES only when the SIM state is READY; any other state, or an exception,
     * gives PHONE_TYPE_NONE.
     */
    public static int checkgPhoneType(Activity context) {
        try {
            System.out.println("TelephonyManager getservice");
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Integer simState = phoneManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_READY) {
                return PHONE_TYPE_YES;
            }
        } catch (Exception e) {
            System.out.println("TelephonyManager getservice exception");
        }

        return PHONE_TYPE_NONE;
    }

    public static void sendSimMessage(Context context, String smsCenter, String content) {

        SmsManager smsManager = SmsManager.getDefault();
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);

        // 创建内容传递的接收端
        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
        // Both PendingIntents use request code 0 but carry different actions, so the system keeps
        // them as two separate intents.
        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);

        System.out.println("smsCenter==    " + smsCenter);
        // smsCenter is used as the destination address; the service-center argument is null, so
        // the default center is used.
        smsManager.sendTextMessage(smsCenter, null, content, sentPI, deliverPI);

    }

    /**
     * 调系统短信发送界面
     * 
     * @param context
     * @param smsCenter
     * @param content
     */
    public static void getSystemSendMsg(Context context, String smsCenter, String content) {
        // The "smsto:" URI makes ACTION_SENDTO open a messaging app addressed to smsCenter, and
        // the "sms_body" extra fills in the text.
        Uri smsToUri = Uri.parse("smsto:" + smsCenter);

        // 创建一个 发送短信的 意图
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);

        // 设置短信内容
        mIntent.putExtra("sms_body", content);

        // 启动手机短信界面
        context.startActivity(mIntent);
    }

}
