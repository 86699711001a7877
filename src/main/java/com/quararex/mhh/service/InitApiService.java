/*
 * Background Service that, on each start command, sets up crash reporting and sends four network
 * requests whose callbacks update local state. The weex package is downloaded and unzipped when
 * the server version differs from the cached config. The app cache is cleared when the server
 * cache timestamp changes. Coupon and home popup data go to SharedPreferences and JsonCache. The
 * callbacks share the context field set in onCreate, and binding is not supported.
 */
package com.quararex.mhh.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quararex.mcommon.notification.download.Download;
import com.quararex.mcommon.notification.download.DownloadListener;
import com.quararex.mcommon.notification.download.DownloadManager;
import com.quararex.mcommon.notification.download.DownloadStatus;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mhh.Config;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ZipUtil;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.CachePolicyConfigResponse;
import com.quararex.mhh.model.DiscountCoupon;
import com.quararex.mhh.model.WeexConfigResponse;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;

public class InitApiService extends Service {

    /**
     * Set to the service itself in onCreate, which Android calls before onStartCommand, so the
     * request callbacks always have a Context.
     */
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("van-", "service-onCreate---");
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All three steps run on every start command, so repeated starts repeat the crash setup
        // and every request.
        Log.d("van-", "service-onStartCommand---");
        initCrashReport();
        initWeexConfig();
        initCacheClearFlagConfig();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Initialises the CrashReport library and tags reports with the device id, both as device_id
     * user data and as the user id.
     */
    private void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext());
        String deviceId = new SystemInfo(getApplicationContext()).getDeviceId();
        CrashReport.putUserData(getApplicationContext(), "device_id",deviceId);
        // setUserId，用来标识APP的不同用户
        CrashReport.setUserId(deviceId);
    }

    private void initWeexConfig() {
        ServiceApi.getWeexConfig(new MhhReqCallback<WeexConfigResponse>() { //从weex包
            @Override
            protected void onSuccess(final WeexConfigResponse result) {
                // A null result or an empty gmm_weex_version leaves the existing package and cache
                // untouched.
                if(result!=null){
                    if(StringUtil.isEmpty(result.gmm_weex_version)){
                        return;
                    }
                    Log.d("van-", "initWeexConfig---"+result);

                    WeexConfigResponse weexConfigResponseCache = JsonCache.get("cache_WEEX_CONFIG_RESPONSE", WeexConfigResponse.class);
                    // A download is needed when nothing is cached or the versions differ by string
                    // equality; e.g. cached 3 with server 4 triggers it, while 4 with 4 does not.
                    if(weexConfigResponseCache == null || !result.gmm_weex_version.equals(weexConfigResponseCache.gmm_weex_version)){ //如果需要更新下载weex
                        String path = DownloadManager.getDownloadPath(getApplicationContext());
                        // The download directory is wiped first so files from the previous package
                        // do not mix with the new one after unzipping.
                        deleteFile(new File(path));//清空目录

                        Download.start(getApplicationContext(),"",result.package_download_url,"mhh_weex.zip",-1);
                        // The listener is keyed by the package URL and unregisters itself on
                        // success or failure, so it handles one outcome.
                        new DownloadListener(result.package_download_url) {
                            @Override
                            public void progress(DownloadStatus status) {
                            }
                            @Override
                            public void success(DownloadStatus status) {
                                unregister(getApplicationContext());
                                try {
                                    // The config is cached only after the unzip into the download
                                    // directory succeeds, so a failed unzip keeps the old cached
                                    // version and the next start tries again.
                                    ZipUtil.unzip(DownloadManager.getFilePath("mhh_weex.zip",getApplicationContext()), DownloadManager.getDownloadPath(getApplicationContext()),true);
                                    JsonCache.save("cache_WEEX_CONFIG_RESPONSE", result);
                                } catch (Exception e) {
                                    Log.e("UnZipException", e.getMessage());
                                }
                            }
                            @Override
                            public void failure(DownloadStatus status) {
                                // Failure only unregisters; the cache is unchanged, so the next
                                // start downloads again.
                                unregister(getApplicationContext());
                            }
                        }.register(getApplicationContext());
                    }
                }
            }
        });
    }


    /**
     * Deletes a file or directory tree depth first, because File.delete does not remove a
     * non-empty directory. A null or missing path does nothing. A directory whose listing is null
     * or empty is deleted directly. Results of delete are ignored, so an entry that cannot be
     * removed is left in place. E.g. root/a/x.zip and root/b delete x.zip, then a, then b, then
     * root.
     */
    private static void deleteFile(File file) {
        if (null == file || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null == files || files.length == 0) {
                file.delete();
                return;
            }
            for (File f : files) {
                deleteFile(f);
            }
            file.delete();
        }
        return;
    }


    private void initCacheClearFlagConfig() {
        ServiceApi.getCacheClearFlagConfig(new MhhReqCallback<CachePolicyConfigResponse>() {
                               @Override
                               protected void onSuccess(CachePolicyConfigResponse result) {
                                   // Any difference from the stored timestamp triggers a clear,
                                   // not only a newer value.
                                   String cacheTime = SharedPreferencesUtil.getSharedPreferencesValue(context, Config.CLIENT_CACHE_TIMESTAMP_KEY,"");
                                   if(!cacheTime.equals(result.client_cache_timestamp)){
                                       // The new timestamp is saved before clearing, so if clear
                                       // throws, the clear is not repeated on a later start for
                                       // the same timestamp.
                                       SharedPreferencesUtil.setSharedPreferences(context,Config.CLIENT_CACHE_TIMESTAMP_KEY,result.client_cache_timestamp);
                                       try {
                                           App.getInstance().getCache().clear();
                                           //清空缓存
                                       } catch (IOException e) {
                                           e.printStackTrace();
                                       }
                                   }
                               }
                           });

        ServiceApi.getNewClientCoupon(new MhhReqCallback<DiscountCoupon>() {
            @Override
            protected void onSuccess(DiscountCoupon result) {
                // open_flag 1 stores 1L under the coupon key; other values leave any earlier
                // stored value as it is.
                if(result !=null && result.memo!=null && result.memo.open_flag == 1){
                    SharedPreferencesUtil.setSharedPreferences(context,Config.CLIENT_DISCOUNT_COUPON_KEY, 1L);
                }

                // Only a non-empty list replaces the cached new-user coupons; an empty or missing
                // list keeps the previous cache.
                if(result !=null && result.memo!=null && result.memo.new_user_coupons!=null && result.memo.new_user_coupons.size()>0){
                    JsonCache.save("cache_NEW_USER_COUPONS", result.memo.new_user_coupons);
                }
            }
        });

        ServiceApi.GetAdvertiseCfg("home_popup", new MhhReqCallback<AdCfg>() {
            @Override
            protected void onSuccess(AdCfg result) {
                // Needs update_time, content and a non-empty content.list; only the first ad entry
                // is used.
                if (result != null && result.update_time != null && result.content != null && result.content.list.size() > 0) {
                    AdCfg.AdInfo adInfo = result.content.list.get(0);
                    SharedPreferencesUtil.setSharedPreferences(context, "home_popup_img", adInfo.img_url);
                    SharedPreferencesUtil.setSharedPreferences(context, "home_popup_link", adInfo.link_url);
                    SharedPreferencesUtil.setSharedPreferences(context, "home_popup_updata_time", result.update_time);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives bindService clients no binder; the service is only started.
        return null;
    }
}
