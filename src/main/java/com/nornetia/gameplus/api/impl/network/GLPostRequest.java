/*
 * Runnable that sends postStr with signStr to uri through HttpConnecter.post and sorts the reply
 * into onSuccess or onFailure, which subclasses override. A thrown exception, a null reply, a
 * reply not wrapped in braces, or a parse that returns null each end in onFailure(null). A parsed
 * map reaches onSuccess only when its "code" entry equals the string "0"; otherwise onFailure
 * receives that map.
 */
package com.nornetia.gameplus.api.impl.network;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.Map;

public class GLPostRequest implements Runnable {
    public static final String POST = "post";

    private String uri;

    private String method = POST;

    private String postStr = "";

    private String signStr = "";

    public GLPostRequest(String uri, String postStr, String sign) {
        this.uri = uri;
        this.method = POST;
        this.postStr = postStr;
        this.signStr = sign;
    }

    @Override
    public void run() {
        String response = null;
        try {
            response = HttpConnecter.post(uri, postStr, signStr);
        } catch (Exception e) {
            LogDebugger.exception(e.getMessage(), e);
            onFailure(null);
            return;
        }

        if (response != null) {
            // This is only a brace check before parsing: "[1]" fails it, and so does " {}" because
            // of its leading space, while "{x}" passes and is left for bindDataToModel to reject.
            if (response.startsWith("{") && response.endsWith("}")) {
                Map<?, ?> result = JsonUtils.bindDataToModel(response);
                if (result == null) {
                    onFailure(null);
                } else {
                    // The code must be the string "0": a map whose code is null or any other
                    // string goes to onFailure with the map attached.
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
