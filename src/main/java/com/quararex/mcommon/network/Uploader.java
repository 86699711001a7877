package com.quararex.mcommon.network;

import android.os.Handler;
import android.os.Looper;

import com.mirovik.bender.core.network.http.ICallback;
import com.mirovik.bender.core.network.http.NetworkHandlerFactory;
import com.mirovik.bender.core.network.http.ProgressListener;
import com.mirovik.bender.core.network.http.Request;
import com.mirovik.bender.core.network.http.Response;

import java.io.File;

/**
 * Uploads a file as a multipart form and reports the percentage sent as it goes.
 */
public class Uploader {

    public interface ProgressCallback {
        void onFailure(ResultCode code, Exception ex);

        void onResponse(String result);

        /** Percent (0..100) of the file sent. */
        void onProgressUpdate(Integer progress);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String filePath, String url, final ProgressCallback callback) {
        // A null path becomes "", which is no file, so the check below fails.
        File file = new File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            // This failure is reported at once on the caller's thread rather than posted to the
            // main thread.
            callback.onFailure(ResultCode.DefaultException, new java.io.FileNotFoundException(filePath));
            return;
        }
        Request request = new Request.Builder().url(url)
                .postFile(Http.FILE_FIELD, file, "image/*", null)
                .progressListener(new ProgressListener() {
                    // Starting at -1 lets the first report through, even a 0.
                    int last = -1;

                    @Override
                    public void onProgress(long progress, long total) {
                        // The math is done in long before the cast, so 5,000 of 20,000 bytes gives
                        // 25. An unknown total (0 or less) reports 0.
                        final int percent = total > 0 ? (int) (progress * 100 / total) : 0;
                        // Only changed percentages are posted, at most 101 per upload.
                        if (percent == last) return;
                        last = percent;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgressUpdate(percent);
                            }
                        });
                    }
                }).build();
        NetworkHandlerFactory.createHandler().asyncRequest(request, new ICallback() {
            @Override
            public void onFailure(Request request, final Exception e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(Http.toResultCode(e), e);
                    }
                });
            }

            @Override
            public void onResponse(Request request, final Response response) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) callback.onResponse(response.body());
                        else callback.onFailure(ResultCode.ServerException, new Exception("HTTP " + response.code()));
                    }
                });
            }
        });
    }
}
