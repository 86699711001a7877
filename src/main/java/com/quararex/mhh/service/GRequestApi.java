/*
 * Sends HTTP GET, form POST and raw-string POST requests through OkHttpUtils, each carrying the
 * same set of app headers rebuilt on every call. The one instance is created on first use by a
 * holder class and takes the App instance as its context. Every request is tagged with this
 * instance, so cancelTag stops all of them at once. Callbacks extend GStringCallback, which by
 * default only logs failures.
 */
package com.quararex.mhh.service;

import android.content.Context;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.util.ManifestUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseKey;
import com.quararex.mhh.base.GmApi;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GRequestApi implements BaseKey, GmApi {

    public static final String APPID = "791000123";
    public static final String SRC_CODE = "10";
    public static final String REFERER = Config.REFERER;
    public static final String TYPE = "1"; ;

    private Context mContext;

    private GRequestApi(){
        mContext = App.getInstance();
    }

    public static GRequestApi getInstance(){
        return SingleHodler.INSTANCE;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so the instance is not
     * built before it is needed.
     */
    private static class SingleHodler {
        private static final GRequestApi INSTANCE = new GRequestApi();
    }

    /**
     * Rebuilt for every request, so version, channel, device id and Config.TOKEN are read at send
     * time and a changed token applies to the next request.
     */
    private Map<String,String> headers(){
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer",REFERER);
        headers.put("X-APP-ID",APPID);
        // Version and channel headers are omitted when empty rather than sent blank.
        if(StringUtil.isNotEmpty(SystemInfo.getVersionName(mContext))){
            headers.put("X-APP-VERSION",SystemInfo.getVersionName(mContext));
        }
        headers.put("X-HTTP-ENGINE","android");
        if(StringUtil.isNotEmpty(ManifestUtil.getMarketCode())){
            headers.put("X-Channel",ManifestUtil.getMarketCode());
        }
        headers.put("X-Signature","");
        headers.put("X-DEVICEID",new SystemInfo(mContext).getDeviceId());
        headers.put("X-TOKEN", Config.TOKEN);

        return headers;
    }

    /**
     * The id is handed back to the callback so one callback can tell several requests apart.
     */
    public void post(String url, int id, Map<String ,String> params, GStringCallback stringCallback){
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers())
                .params(params)
                .id(id)
                .tag(this)
                .build()
                .execute(stringCallback);
    }

    public void get(String url, int id, Map<String ,String> params, GStringCallback stringCallback){
        OkHttpUtils
                .get()
                .url(url)
                .headers(headers())
                .params(params)
                .id(id)
                .tag(this)
                .build()
                .execute(stringCallback);
    }

    /**
     * The content string is sent as the whole request body, not as form fields.
     */
    public void postString(String url, int id, String content, GStringCallback stringCallback){
        OkHttpUtils
                .postString()
                .url(url)
                .headers(headers())
                .content(content)
                .id(id)
                .tag(this)
                .build()
                .execute(stringCallback);
    }

    // 按 tag 取消请求
    public void cancelTag(){
        // All three request methods share this tag, so every pending request from them is
        // cancelled.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    public static abstract class GStringCallback extends StringCallback {

        /**
         * Subclasses still have to implement onResponse and can override this to handle errors
         * beyond logging.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            L.d("van", e.toString());
        }
    }
}
