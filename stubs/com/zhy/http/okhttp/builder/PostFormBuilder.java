/*
 * Stand-in for okhttputils' PostFormBuilder (com.zhy:okhttputils, not served by Maven Central), written
 * over the served OkHttp 3: requests run on OkHttp's threads and answers reach the callback
 * on the main thread.
 */
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** A POST of url-encoded form parameters. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private Map<String, String> params;

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /**
     * No files can be added here, unlike okhttputils, which then sends a multipart body.
     */
    @Override
    protected Request request(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return builder.post(form.build()).build();
    }
}
