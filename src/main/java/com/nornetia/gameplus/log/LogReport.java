/*
 * Sends one event report per call as a form-style POST body. The value of val picks the endpoint,
 * and the body carries key, val, encoded desc and extend, the device id and a log id.
 */
package com.nornetia.gameplus.log;

import android.app.Activity;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.ManifestUtil;
import com.quararex.gsk.utils.SystemInfo;

public class LogReport {
    private static final String LOG_REPORT_SUCCESS_URL = "http://report.example/report/gauth/succ/";
    private static final String LOG_REPORT_FAILED_URL = "http://report.example/report/gauth/fail/";

    public static void logReport(Activity activity, int key, int val, String desc, String extend) {
        // Only val 0 goes to the success endpoint; any other value, negative ones included, goes
        // to the failure endpoint.
        String url = val == 0 ? LOG_REPORT_SUCCESS_URL : LOG_REPORT_FAILED_URL;
        // The app id and market code are appended as two further path segments, separated by a
        // slash.
        url += Config.APP_ID + "/" + ManifestUtil.marketCode;

        String post = "";
        post += "key=" + key + "&val=" + val + "&desc=" + EncoderUtil.encode(desc);
        post += "&deviceId=" + IMEIUtil.getDeviceIdAndroidId(activity);
        SystemInfo info = new SystemInfo(activity);
        post += "&logId=" + info.getLogId();
        post += "&extend=" + EncoderUtil.encode(extend);

        LogDebugger.println(url + ", post:" + post);
        // The request is handed to GLRequestExecutor.doAsync, and no result is handled here.
        GLRequestExecutor.doAsync(new GLPostRequest(url, post, ""));
    }
}
