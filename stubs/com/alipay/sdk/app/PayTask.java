/*
 * Stand-in for Alipay's PayTask. Maven Central serves com.alipay.sdk:alipaysdk-android (15.8.x),
 * but that AAR also holds com.alipay.android.app.IRemoteServiceCallback with two more abstract
 * methods than AlipayHelper implements, so the old SDK that the code was written against is
 * replaced as a whole. The payment service is not rebuilt: every payment answers unpaid
 * (resultStatus 4000, payment failed); only a test's own call to setAnswerForTest changes that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={4000};memo={Alipay is not available};result={}";
    private static volatile String answerForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: the raw result that the next payments return; null restores unpaid. */
    public static void setAnswerForTest(String rawResult) {
        answerForTest = rawResult;
    }

    /**
     * This returns at once, unlike Alipay's, which blocks until the user finishes paying.
     */
    public synchronized String pay(String orderInfo, boolean showPayLoading) {
        String answer = answerForTest;
        return answer != null ? answer : UNPAID;
    }
}
