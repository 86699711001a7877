/*
 * Checks whether a URL answers a HEAD request with a status outside the 4xx and 5xx ranges, using
 * one lazily created HTTP client kept in a static field.
 */
package com.nornetia.gameplus.chat.ui.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class NetUtils {
    static HttpClient mHttpClient;

    public static boolean validateUrl(String url) {
        if (mHttpClient == null) {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            // The throwaway client supplies default params and a scheme registry for a thread-safe
            // connection manager, so the shared client can serve several threads.
            mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                    client.getConnectionManager().getSchemeRegistry()), params);
        }
        try {
            HttpHead mHead = new HttpHead(url);
            // Blocks the calling thread for the whole round trip.
            HttpResponse response = mHttpClient.execute(mHead);
            String str = String.valueOf(response.getStatusLine().getStatusCode());
            // Example: 404 becomes "404", which starts with "4", so the method returns false; 200
            // or 302 return true. Any exception, such as a failed connection, also returns false.
            if (str.startsWith("4") || str.startsWith("5")) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
