/*
 * Sends library-neutral Request objects through OkHttp 2, on one static client with 15 s connect
 * and 30 s read and write timeouts. toOkRequest copies url, tag and headers, picks GET or POST,
 * and has body choose the body shape, wrapped by withProgress when a listener is set. Every answer
 * passes through toResponse, which reads the whole body into a String. synRequest returns null on
 * I/O failure, execute throws, and asyncRequest reports to a callback; cancel matches on the
 * request's tag, which defaults to the url.
 */
package com.mirovik.bender.core.network.http;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * INetworkHandler on OkHttp: turns a Request into an OkHttp call, and the answer into a Response.
 * One client for the process, so connections are shared.
 */
public class OkHttpHandler implements INetworkHandler {

    public static final int CONNECT_TIMEOUT_SECONDS = 15;
    public static final int READ_TIMEOUT_SECONDS = 30;

    /**
     * Shared by every handler instance, so the timeouts set below apply to all calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        CLIENT.setConnectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        CLIENT.setWriteTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /** Sends and waits; null when the request could not be sent or read. */
    @Override
    public Response synRequest(final Request request) {
        try {
            return execute(request);
        } catch (IOException e) {
            // Only I/O failures turn into null; a RuntimeException while building, such as from a
            // malformed url, still propagates.
            return null;
        }
    }

    /** Sends and waits; an IOException tells why it failed. */
    public Response execute(final Request request) throws IOException {
        // Blocks the calling thread until the whole body is read; Android refuses network calls on
        // the main thread.
        return toResponse(CLIENT.newCall(toOkRequest(request)).execute());
    }

    @Override
    public void asyncRequest(final Request request, final ICallback callback) {
        final com.squareup.okhttp.Request okRequest;
        try {
            // Building can throw a RuntimeException, such as for a malformed url; it is reported
            // through the callback on the calling thread instead.
            okRequest = toOkRequest(request);
        } catch (RuntimeException e) {
            callback.onFailure(request, e);
            return;
        }
        CLIENT.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request r, IOException e) {
                // Both callbacks run on OkHttp's dispatcher thread, not the main thread, so
                // callers that touch views must post back.
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response r) throws IOException {
                Response response;
                try {
                    // Reading the body can fail midway; that is reported as a failure, so the
                    // callback gets one of onFailure or onResponse. Non-2xx codes still arrive
                    // through onResponse.
                    response = toResponse(r);
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onResponse(request, response);
            }
        });
    }

    @Override
    public void cancel(final Object tag) {
        // Cancels queued and running calls whose tag equals this object.
        CLIENT.cancel(tag);
    }

    static com.squareup.okhttp.Request toOkRequest(Request request) {
        com.squareup.okhttp.Request.Builder b = new com.squareup.okhttp.Request.Builder()
                .url(request.url()).tag(request.tag());
        for (Map.Entry<String, String> h : request.headers().entrySet()) {
            // One value per header name, since the request keeps headers in a map.
            b.header(h.getKey(), h.getValue());
        }
        // Any method other than POST is sent as GET, and the body fields are then ignored.
        if (Request.POST.equals(request.method())) {
            b.post(withProgress(body(request), request.progressListener()));
        } else {
            b.get();
        }
        return b.build();
    }

    private static RequestBody body(Request request) {
        MediaType type = request.contentType() == null ? null : MediaType.parse(request.contentType());
        // Body precedence: a file field makes a multipart body; otherwise form fields make a
        // form-encoded body; otherwise bytes; otherwise text, empty when none is set.
        if (request.fileField() != null) {
            MultipartBuilder mb = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (request.formBody() != null) {
                for (Map.Entry<String, String> e : request.formBody().entrySet()) {
                    // A null field value is sent as the text "null".
                    mb.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            // The file part falls back to application/octet-stream when the request has no content
            // type.
            MediaType partType = type != null ? type : MediaType.parse("application/octet-stream");
            File f = request.file();
            mb.addFormDataPart(request.fileField(), request.fileName(), f != null
                    ? RequestBody.create(partType, f) : RequestBody.create(partType, request.bytesBody()));
            return mb.build();
        }
        if (request.formBody() != null) {
            FormEncodingBuilder fb = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : request.formBody().entrySet()) {
                fb.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return fb.build();
        }
        if (request.bytesBody() != null) {
            return RequestBody.create(type, request.bytesBody());
        }
        // An empty text body stands in when nothing was set, since OkHttp requires a body for
        // POST.
        return RequestBody.create(type, request.textBody() == null ? "" : request.textBody());
    }

    /** Reports the bytes written to the listener as the body goes out. */
    private static RequestBody withProgress(final RequestBody body, final ProgressListener listener) {
        if (listener == null) return body;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Can be -1 when the body cannot tell its length ahead of time, so listeners must
                // not treat it as a divisor.
                final long total = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Counted after the write passes down, so only bytes already handed on are
                        // reported: writes of 8192 and then 100 bytes report 8192 and then 8292.
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onProgress(written, total);
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                // Flushing pushes the last buffered bytes through the counting sink so they are
                // reported; the wrapper is not closed because that would also close OkHttp's sink.
                buffered.flush();
            }
        };
    }

    private static Response toResponse(com.squareup.okhttp.Response r) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        Headers h = r.headers();
        // A repeated header name keeps only its last value, at the position where the name first
        // appeared: two Set-Cookie headers leave only the second.
        for (int i = 0; i < h.size(); i++) headers.put(h.name(i), h.value(i));
        // string() reads the whole body into memory and closes it, which releases the connection.
        String body = r.body() == null ? null : r.body().string();
        return new Response(r.code(), r.message(), headers, body);
    }
}
