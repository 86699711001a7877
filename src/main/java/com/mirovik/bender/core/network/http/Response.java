package com.mirovik.bender.core.network.http;

import java.util.Collections;
import java.util.Map;

/**
 * What came back: the HTTP status, headers and the body as text.
 */
public class Response {

    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final String body;

    public Response(int code, String message, Map<String, String> headers, String body) {
        this.code = code;
        this.message = message;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.body = body;
    }

    public int code() { return code; }
    public String message() { return message; }
    public Map<String, String> headers() { return headers; }
    public String body() { return body; }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "Response{" + code + " " + message + "}";
    }
}
