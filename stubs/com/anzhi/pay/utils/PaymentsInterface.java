/*
 * Stand-in for the Anzhi payment SDK's callback interface (com.anzhi.pay, not served by Maven
 * Central).
 */
package com.anzhi.pay.utils;

public interface PaymentsInterface {
    void onPaymentsSuccess(int statusCode, String message, float price);

    void onPaymentsFail(int statusCode, String message, float price, String errorCode);

    void onPaymentsBegin();

    void onPaymentsEnd();

    void onPaymentsWaiting(int statusCode, String message, float price, String errorCode);
}
