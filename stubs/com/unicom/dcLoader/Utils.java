/*
 * Stand-in for China Unicom's Unipay SDK entry class (com.unicom.dcLoader, not served by Maven
 * Central). The billing service is not rebuilt: every payment reports failure (flag 2), unpaid.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    /** Result flag of a failed payment (the callers treat 1 as submitted and 3 as cancelled). */
    private static final int FLAG_FAILED = 2;
    private static Utils instance;

    public enum VacMode {
        single
    }

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String error);
    }

    public static synchronized Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void init(Context context, String appId, String cpCode, String cpId, String company,
            String phone, String game, UnipayPayResultListener listener) {
    }

    public void setBaseInfo(Context context, boolean smsPay, boolean customPay, String url) {
    }

    public void pay(Context context, String vacCode, String customCode, String props, String money,
            String orderId, String uid, VacMode mode, UnipayPayResultListener listener) {
        // Unlike the SDK, this stub reports the failure before pay even returns.
        listener.PayResult(vacCode, FLAG_FAILED, 0, "Unipay is not available");
    }
}
