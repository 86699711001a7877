/*
 * Describes an HTTP request independent of the client that sends it; Builder collects the parts
 * and build makes the Request. Each post variant sets the method and some body fields without
 * clearing the others, and OkHttpHandler decides which body is sent, in the order file field,
 * form, bytes, text. The built Request holds the builder's header map itself, not a copy, so
 * header calls made on the builder afterwards also change requests already built.
 */
package com.mirovik.bender.core.network.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the callers describe it, independent of the HTTP client that sends it: url,
 * method, headers, and one body (text, form fields, bytes or a file with extra form fields). The
 * tag is what cancel matches.
 */
public class Request {

    /**
     * OkHttpHandler compares method() with POST; every other method goes out as GET.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final String contentType;
    private final String textBody;
    private final byte[] bytesBody;
    private final Map<String, String> formBody;
    private final File file;
    private final String fileField;
    private final String fileName;
    private final Object tag;
    private final ProgressListener progressListener;

    private Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = b.headers;
        this.contentType = b.contentType;
        this.textBody = b.textBody;
        this.bytesBody = b.bytesBody;
        this.formBody = b.formBody;
        this.file = b.file;
        this.fileField = b.fileField;
        this.fileName = b.fileName;
        // Without an explicit tag the url serves as tag, so cancel with that url string cancels
        // every such request to it.
        this.tag = b.tag != null ? b.tag : b.url;
        this.progressListener = b.progressListener;
    }

    public String url() { return url; }
    public String method() { return method; }
    public Map<String, String> headers() { return headers; }
    public String contentType() { return contentType; }
    public String textBody() { return textBody; }
    public byte[] bytesBody() { return bytesBody; }
    public Map<String, String> formBody() { return formBody; }
    public File file() { return file; }
    public String fileField() { return fileField; }
    /**
     * Explicit name first, then the file's own name, then "file": a byte upload with no name is
     * sent as "file".
     */
    public String fileName() { return fileName != null ? fileName : (file != null ? file.getName() : "file"); }
    public Object tag() { return tag; }
    public ProgressListener progressListener() { return progressListener; }

    @Override
    public String toString() {
        return "Request{" + method + " " + url + "}";
    }

    public static class Builder {
        private String url;
        /**
         * GET until a post method runs; get() switches back but leaves any body fields set, which
         * are then ignored.
         */
        private String method = GET;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        private String contentType;
        private String textBody;
        private byte[] bytesBody;
        private Map<String, String> formBody;
        private File file;
        private String fileField;
        private String fileName;
        private Object tag;
        private ProgressListener progressListener;

        public Builder url(String url) { this.url = url; return this; }
        /**
         * A second value for the same name replaces the first.
         */
        public Builder header(String name, String value) { headers.put(name, value); return this; }
        public Builder tag(Object tag) { this.tag = tag; return this; }
        public Builder get() { this.method = GET; return this; }

        public Builder post(String contentType, String body) {
            // Setting one body does not clear another: post with text followed by postForm sends
            // the form, by the handler's precedence.
            this.method = POST; this.contentType = contentType; this.textBody = body; return this;
        }

        public Builder post(String contentType, byte[] body) {
            this.method = POST; this.contentType = contentType; this.bytesBody = body; return this;
        }

        public Builder postForm(Map<String, String> form) {
            // No content type is set; OkHttp's form builder supplies its own.
            this.method = POST; this.formBody = form; return this;
        }

        /** A multipart body: the file under fileField, plus the form fields. */
        public Builder postFile(String fileField, File file, String contentType, Map<String, String> form) {
            // A null file makes the handler fall back to bytesBody for the part.
            this.method = POST; this.fileField = fileField; this.file = file; this.contentType = contentType;
            this.formBody = form; return this;
        }

        /** A multipart body: the bytes as a file named fileName under fileField, plus the form fields. */
        public Builder postFile(String fileField, String fileName, byte[] bytes, String contentType, Map<String, String> form) {
            this.method = POST; this.fileField = fileField; this.fileName = fileName; this.bytesBody = bytes;
            this.contentType = contentType; this.formBody = form; return this;
        }

        public Builder progressListener(ProgressListener listener) { this.progressListener = listener; return this; }

        public Request build() {
            // Only the url is checked; every other field may stay null.
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }
    }
}
