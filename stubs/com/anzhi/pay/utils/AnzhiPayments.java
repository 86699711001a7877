/*
 * Stand-in for the Anzhi payment SDK (com.anzhi.pay, not served by Maven Central). The payment
 * service is not rebuilt: every payment begins, fails unpaid and ends.
 */
package com.anzhi.pay.utils;

import android.content.Context;

public class AnzhiPayments {
    private static AnzhiPayments instance;
    private PaymentsInterface callback;

    private AnzhiPayments() {
    }

    public static synchronized AnzhiPayments getInstance(Context context, String appKey, String appSecret) {
        if (instance == null) {
            instance = new AnzhiPayments();
        }
        return instance;
    }

    public void registerPaymentsCallBack(PaymentsInterface callback) {
        this.callback = callback;
    }

    public void unregisterPaymentsCallBack() {
        callback = null;
    }

    public void pay(int which, float price, String desc, String orderId) {
        PaymentsInterface cb = callback;
        if (cb == null) {
            return;
        }
        cb.onPaymentsBegin();
        cb.onPaymentsFail(-1, "Anzhi payment is not available", price, "-1");
        cb.onPaymentsEnd();
    }
}
