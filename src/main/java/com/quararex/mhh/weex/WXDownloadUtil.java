/*
 * Fetches the Weex config from the service and, if it carries a package URL, downloads that zip,
 * unpacks it into the download directory, caches the config and reports through the callback. The
 * download is started first, and a listener keyed by the same URL is then registered to receive
 * its outcome. Success and failure both unregister the listener before calling back.
 */
package com.quararex.mhh.weex;

import android.content.Context;
import android.util.Log;

import com.quararex.mcommon.notification.download.Download;
import com.quararex.mcommon.notification.download.DownloadListener;
import com.quararex.mcommon.notification.download.DownloadManager;
import com.quararex.mcommon.notification.download.DownloadStatus;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ZipUtil;
import com.quararex.mhh.model.WeexConfigResponse;
import com.quararex.mhh.service.ServiceApi;

import java.io.File;

/**
 * 下载weex文件
 */

public class WXDownloadUtil {

    public static void downloadWxZip(Context context, DefaultSampleCallback callback) {
        ServiceApi.getWeexConfig(new MhhReqCallback<WeexConfigResponse>() {

            @Override
            protected void onSuccess(WeexConfigResponse result) {
                // A null result or an empty URL returns silently, so neither callback method is
                // called.
                if (result == null)
                    return;

                if (StringUtil.isEmpty(result.package_download_url))
                    return;

                Download.clearCache(context);
                // The file name here must match the one read back on unzip.
                Download.start(context, "", result.package_download_url, "mhh_weex.zip", -1);
                new DownloadListener(result.package_download_url) {

                    @Override
                    public void progress(DownloadStatus status) {

                    }

                    @Override
                    public void success(DownloadStatus status) {
                        // Unregistering happens on both outcomes, so a single registered listener
                        // handles exactly one finished download.
                        unregister(context);
                        try {
                            ZipUtil.unzip(DownloadManager.getFilePath("mhh_weex.zip", context), DownloadManager
                                    .getDownloadPath(context), true);
                            // The config is cached only after unzip succeeds, so the cache never
                            // describes a package that failed to unpack.
                            JsonCache.save("cache_WEEX_CONFIG_RESPONSE", result);
                            callback.onSuccess();
                        } catch (Exception e) {
                            // Any exception from unzip or caching lands here, including one thrown
                            // after partial extraction.
                            callback.onFailed();
                            Log.e("UnZipException", e.getMessage());
                        }
                    }

                    @Override
                    public void failure(DownloadStatus status) {
                        unregister(context);
                        callback.onFailed();
                    }
                }.register(context);
            }
        });
    }

    /**
     * Deletes recursively, depth first: files directly, then each directory after its children;
     * null or missing input is a no-op and delete results are ignored.
     */
    private static void deleteFile(File file){
        if (file == null || !file.exists()){
            return;
        }

        if (file.isFile()){
            file.delete();
        } else if (file.isDirectory()){
            File[] childFiles = file.listFiles();
            // A null from listFiles is treated like an empty directory.
            if (childFiles == null || childFiles.length == 0){
                file.delete();
                return;
            }

            for(File childFile: childFiles){
                deleteFile(childFile);
            }
            file.delete();
        }
    }
}
