/*
 * Stand-in for okhttputils' PostStringBuilder (com.zhy:okhttputils, not served by Maven Central), written
 * over the served OkHttp 3: requests run on OkHttp's threads and answers reach the callback
 * on the main thread.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST whose body is one string, sent as plain text. */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    /**
     * The type is fixed here; okhttputils lets a caller change it with mediaType().
     */
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request request(Request.Builder builder) {
        return builder.post(RequestBody.create(TEXT_PLAIN, content == null ? "" : content)).build();
    }
}
