/*
 * Runnable that makes a GET or POST call through HttpConnecter and turns a JSON reply into calls
 * to the onSuccess or onFailure hooks that subclasses override. The method field picks the call:
 * GET fetches uri, and POST sends formparams, using the overload that also takes attachments when
 * that list is not empty. Only IOException is caught, logged and reported as onFailure(null). The
 * reply must be wrapped in braces, must parse to a map, and must carry a "code" entry equal to "0"
 * to count as success.
 */
package com.nornetia.gameplus.api.impl.network;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class GLRequest implements Runnable {

    public static final String GET = "get";

    public static final String POST = "post";

    private String uri;

    private String method = GET;

    private List<NameValuePair> formparams = new ArrayList<NameValuePair>();

    private List<File> attachments = new ArrayList<File>();

    public GLRequest(String uri, String method,
            ArrayList<NameValuePair> params) {
        this.uri = uri;
        this.method = method;
        this.formparams = params;
    }

    public GLRequest(String uri, String method, ArrayList<NameValuePair> params, ArrayList<File> attachments) {
        this.uri = uri;
        this.method = method;
        this.formparams = params;
        this.attachments = attachments;
    }

    /**
     * Shorthand for a GET with null form parameters; attachments keeps its empty default list.
     */
    public GLRequest(String uri) {
        this(uri, GET, null);
    }

    @Override
    public void run() {
        String response = null;
        try {
            // The comparison uses equals, so a method of "GET" in upper case matches neither
            // branch. The response then stays null and run takes the "response data is null."
            // failure path.
            if (method.equals(GET)) {
                response = HttpConnecter.get(uri);
            } else if (method.equals(POST)) {
                // The constructors without an attachment list keep the empty default, so their
                // POST requests always take this branch.
                if (attachments.size() == 0) {
                    response = HttpConnecter.post(uri, formparams);
                } else {
                    response = HttpConnecter.post(uri, formparams, attachments);
                }
            }
        } catch (IOException e) {
            LogDebugger.exception(e.getMessage(), e);
            onFailure(null);
            return;
        }

        if (response != null) {
            if (response.startsWith("{") && response.endsWith("}")) {
                // A null from the parser becomes onFailure(null), the same report a caller gets
                // for a transport error.
                Map<?, ?> result = JsonUtils.bindDataToModel(response);
                if (result == null) {
                    onFailure(null);
                } else {
                    String code = (String) result.get("code");

                    if ("0".equals(code)) {
                        onSuccess(result);
                    } else {
                        onFailure(result);
                    }
                }
            } else {
                LogDebugger.exception("response data is not json format.");
                onFailure(null);
            }
        } else {
            LogDebugger.exception("response data is null.");
            onFailure(null);
        }
    }

    protected void onSuccess(Map<?, ?> result) {

    }

    protected void onFailure(Map<?, ?> result) {

    }

}
