/*
 * Stand-in for okhttputils' StringCallback (com.zhy:okhttputils, not served by Maven Central), written
 * over the served OkHttp 3: requests run on OkHttp's threads and answers reach the callback
 * on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
