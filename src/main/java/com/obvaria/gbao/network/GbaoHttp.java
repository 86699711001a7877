package com.obvaria.gbao.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvaria.gbao.http.HttpConnecter;
import com.obvaria.gbao.http.ThreadExecutor;
import com.obvaria.gbao.utils.LogDebugger;

/**
 * Requests of the GBao service. A reply is the envelope
 * {"return_code": 0, "return_message": "...", "data": ...}; code 0 hands data, read into the
 * callback's type, to onResponse, any other code goes to onFailure. Callbacks run on the main
 * thread.
 */
public class GbaoHttp {
    private static final String TAG = "GbaoHttp";
    /** No answer or a transport error. */
    public static final int CODE_NETWORK_ERROR = -1;
    /** An answer that is not the envelope. */
    public static final int CODE_FORMAT_ERROR = -2;

    private static final Gson gson = new Gson();
    /**
     * Bound to the main looper, so callbacks run there whichever thread delivers.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void get(final String url, final ReqCallback<T> cb) {
        ThreadExecutor.doAsync(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = HttpConnecter.get(url);
                } catch (Exception e) {
                    LogDebugger.exception(e.getMessage(), e);
                    body = null;
                }
                // deliver runs on the worker thread; only the callbacks move to the main thread.
                deliver(body, cb);
            }
        });
    }

    static <T> void deliver(String body, final ReqCallback<T> cb) {
        // A null body (transport error or a status other than 200) and a blank body both count as
        // a network error.
        if (body == null || body.trim().length() == 0) {
            fail(cb, CODE_NETWORK_ERROR, "网络异常，请稍后重试");
            return;
        }
        final T data;
        final int code;
        final String message;
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            // A missing return_code becomes CODE_FORMAT_ERROR, which is non-zero, so it goes to
            // onFailure with the reply's message.
            code = envelope.has("return_code") ? envelope.get("return_code").getAsInt() : CODE_FORMAT_ERROR;
            message = envelope.has("return_message") && !envelope.get("return_message").isJsonNull()
                    ? envelope.get("return_message").getAsString() : "";
            JsonElement dataJson = envelope.get("data");
            // data is read only on code 0; a missing data field hands null to onResponse.
            data = code == 0 && dataJson != null ? gson.<T>fromJson(dataJson, cb.getGenericType()) : null;
        } catch (RuntimeException e) {
            LogDebugger.exception("bad reply: " + body, e);
            fail(cb, CODE_FORMAT_ERROR, "数据异常，请稍后重试");
            return;
        }
        if (code != 0) {
            fail(cb, code, message);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResponse(data);
            }
        });
    }

    private static void fail(final ReqCallback<?> cb, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(code, message);
            }
        });
    }
}
