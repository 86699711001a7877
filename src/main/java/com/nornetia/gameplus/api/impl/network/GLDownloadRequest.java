/*
 * Runnable that downloads uri into file through HttpConnecter.download and reports the outcome
 * through two protected hooks that do nothing until a subclass overrides them. A true return calls
 * onSuccess(0, null). A thrown exception is logged through LogDebugger and then ends the same way
 * as a false return.
 */
package com.nornetia.gameplus.api.impl.network;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;

import java.io.File;
import java.util.Map;

public class GLDownloadRequest implements Runnable {

    public static final String GET = "get";

    private String uri;

    private File file;

    private String method = GET;

    public GLDownloadRequest(String uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // A false return from download reports failure code -100 with no result map.
            if (HttpConnecter.download(file, uri)) {
                onSuccess(0, null);
            } else {
                onFailure(-100, null);
            }
        } catch (Exception e) {
            LogDebugger.exception(e.getMessage(), e);
            onFailure(-100, null);
        }
    }

    /**
     * Empty by default. The result map is always null here, so an override can rely only on the
     * code.
     */
    protected void onSuccess(int code, Map<?, ?> result) {

    }

    protected void onFailure(int code, Map<?, ?> result) {

    }
}
