/*
 * Stand-in for the eGame (Aiyouxi) billing SDK (cn.egame, not served by Maven Central). The
 * billing service is not rebuilt: every payment fails unpaid.
 */
package cn.egame.terminal.egameforonlinegame;

import android.content.Context;

public final class EgameFee {
    /** The error code reported for every payment: the billing service is not available. */
    private static final int NOT_AVAILABLE = -1;

    private EgameFee() {
    }

    public static void pay(Context context, int money, String orderId, EgameFeeResultListener listener) {
        listener.egameFeeFailed(NOT_AVAILABLE);
    }

    public static void payBySms(Context context, int money, String orderId, boolean complex,
            EgameFeeResultListener listener) {
        listener.egameFeeFailed(NOT_AVAILABLE);
    }
}
