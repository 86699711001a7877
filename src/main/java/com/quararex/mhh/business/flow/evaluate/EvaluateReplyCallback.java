/*
 * Receives a pingjia value and content text as two strings.
 */
package com.quararex.mhh.business.flow.evaluate;

public interface EvaluateReplyCallback {
    void onResponse(String pingjia, String content);
}
