/*
 * Stand-in for okhttputils' Callback (com.zhy:okhttputils, not served by Maven Central), written
 * over the served OkHttp 3: requests run on OkHttp's threads and answers reach the callback
 * on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * This stub lacks okhttputils' onBefore, onAfter and inProgress hooks.
 */
public abstract class Callback<T> {
    /** Reads the answer; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
