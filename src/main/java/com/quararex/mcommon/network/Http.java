package com.quararex.mcommon.network;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mirovik.bender.core.network.http.ICallback;
import com.mirovik.bender.core.network.http.INetworkHandler;
import com.mirovik.bender.core.network.http.NetworkHandlerFactory;
import com.mirovik.bender.core.network.http.Request;
import com.mirovik.bender.core.network.http.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * The app's HTTP calls. Each sends through the network handler and reports on the main thread:
 * the body of a 2xx answer to onResponse, anything else to onFailure with its ResultCode. Each
 * returns the url, which is the request's tag for cancel.
 */
public class Http {

    public static final String JSON_TYPE = "application/json; charset=utf-8";
    public static final String JPEG_TYPE = "image/jpeg";
    /** Form field name of an uploaded file or picture. */
    public static final String FILE_FIELD = "file";

    /** Receives the body text of a request. */
    public interface StringCallback {
        void onFailure(Request request, ResultCode resultCode, Exception e);

        void onResponse(String s);
    }

    /** Receives a request's JSON body as an object of the callback's own type. */
    public interface JsonObjectCallback<T> {
        void onFailure(com.squareup.okhttp.Request request, ResultCode resultCode, Exception e);

        void onResponse(T t);

        Class<T> getGenericType();
    }

    /**
     * One handler serves every call, so cancel(url) reaches any request sent through this class.
     */
    private static INetworkHandler handler = NetworkHandlerFactory.createHandler();
    /**
     * Callbacks are posted here so that they run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String get(String url, StringCallback cb) {
        return send(new Request.Builder().url(url).get().build(), cb);
    }

    public static String post(String url, String json, StringCallback cb) {
        // A null json is sent as an empty body.
        return send(new Request.Builder().url(url).post(JSON_TYPE, json == null ? "" : json).build(), cb);
    }

    /** Uploads the picture as a JPEG file part of a multipart form. */
    public static String post(String url, Bitmap bitmap, StringCallback cb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 90. A null bitmap uploads an empty image.jpg part.
        if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return send(new Request.Builder().url(url)
                .postFile(FILE_FIELD, "image.jpg", out.toByteArray(), JPEG_TYPE, null).build(), cb);
    }

    /** Uploads a file as a multipart form, with the extra form fields (may be null). */
    public static String post(Map<String, String> params, String url, File file, StringCallback cb) {
        return send(new Request.Builder().url(url)
                .postFile(FILE_FIELD, file, null, params).build(), cb);
    }

    public static String postForm(String url, Map<String, String> form, StringCallback cb) {
        return send(new Request.Builder().url(url).postForm(form).build(), cb);
    }

    public static void cancel(String url) {
        handler.cancel(url);
    }

    static String send(final Request request, final StringCallback cb) {
        handler.asyncRequest(request, new ICallback() {
            @Override
            public void onFailure(final Request req, final Exception e) {
                deliverFailure(cb, req, toResultCode(e), e);
            }

            @Override
            public void onResponse(final Request req, final Response response) {
                // A missing answer or a non-2xx status goes to onFailure as ServerException, with
                // the status in the message, e.g. "HTTP 404".
                if (response == null || !response.isSuccessful()) {
                    deliverFailure(cb, req, ResultCode.ServerException,
                            new Exception(response == null ? "no response" : "HTTP " + response.code()));
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResponse(response.body());
                    }
                });
            }
        });
        return request.url();
    }

    private static void deliverFailure(final StringCallback cb, final Request req, final ResultCode code, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(req, code, e);
            }
        });
    }

    /** The ResultCode of a failed send. */
    public static ResultCode toResultCode(Exception e) {
        // Order matters. SocketTimeoutException is an InterruptedIOException, and all of these are
        // IOExceptions, so the narrower checks must come first.
        if (e instanceof UnknownHostException) return ResultCode.NoNetwork;
        if (e instanceof SocketTimeoutException) return ResultCode.RequestTimeout;
        // A plain InterruptedIOException counts as a timeout only when its message is exactly
        // "timeout".
        if (e instanceof InterruptedIOException && "timeout".equals(e.getMessage())) return ResultCode.RequestTimeout;
        if (e instanceof java.io.IOException) return ResultCode.NetworkException;
        return ResultCode.DefaultException;
    }
}
