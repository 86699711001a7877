/*
 * Performs a one-time device activation with the server and records success in shared preferences.
 * activate() lazily creates the static preferences and editor and returns at once if "active" is
 * already true. Otherwise it posts a signed JSON snapshot of device details, then sends a signed
 * activation request built from the IMEI. A reply of "1" is passed to the main-looper handler,
 * which writes the flag, so later calls skip all network work. The handler depends on the editor
 * that the first activate() call creates.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.PhoneInfoUtil;
import com.nornetia.gameplus.util.SignUtil;
import com.nornetia.gameplus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 游戏的激活机制
 */
public class GameActivator {

    /**
     * Created on the first activate() call and shared by every later call and by the handler.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static final int ACTIVATE_SUCCESS = 0;

    /**
     * Bound to the main looper, so the preference write runs on the main thread whatever thread
     * delivers the network reply.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ACTIVATE_SUCCESS:
                    editor.putBoolean("active", true);// 激活成功
                    // commit() writes synchronously, so the flag is on disk before the next
                    // activate() reads it.
                    editor.commit();
                    break;
                default:
                    break;
            }
        }
    };

    public static void activate(final Activity act) {
        // Opens the private "gamelive" preferences file (mode 0).
        if (preferences == null || editor == null) {// 只需初始化一次
            preferences = act.getSharedPreferences("gamelive", 0);
            editor = preferences.edit();
        }
        // 已激活则不再处理
        if (preferences.getBoolean("active", false))
            return;
        // 收集设备信息单独传给服务器
        Map<String, String> map = PhoneInfoUtil.getInfo(act);
        // Each of the eleven keys is always written, with a missing value mapped to an empty
        // string. Some keys are renamed on the way, for example "phonemum" becomes phoneNumber and
        // "sdmaxmemory" becomes storage.
        JSONObject tempObject = new JSONObject();
        // If building the JSON throws, the exception is swallowed and dJson keeps this initial
        // value; activation below still runs.
        String dJson = "";
        try {
            String model = map.get("model");
            model = model == null ? "" : model;
            tempObject.put("model", "" + model);
            String systemVersion = map.get("version");
            systemVersion = systemVersion == null ? "" : systemVersion;
            tempObject.put("systemVersion", "" + systemVersion);
            String merchant = map.get("operator");// 运营商
            merchant = merchant == null ? "" : merchant;
            tempObject.put("merchant", "" + merchant);
            String cpu = map.get("cpu");
            cpu = cpu == null ? "" : cpu;
            tempObject.put("cpu", "" + cpu);
            String deviceId = map.get("deviceid");
            deviceId = deviceId == null ? "" : deviceId;
            tempObject.put("deviceId", "" + deviceId);
            String storage = map.get("sdmaxmemory");
            storage = storage == null ? "" : storage;
            tempObject.put("storage", "" + storage);
            String ram = map.get("ram");
            ram = ram == null ? "" : ram;
            tempObject.put("ram", "" + ram);
            String metrics = map.get("metrics");
            metrics = metrics == null ? "" : metrics;
            tempObject.put("metrics", "" + metrics);
            String phoneNumber = map.get("phonemum");
            phoneNumber = phoneNumber == null ? "" : phoneNumber;
            tempObject.put("phoneNumber", "" + phoneNumber);
            String mac = map.get("mac");
            mac = mac == null ? "" : mac;
            tempObject.put("mac", "" + mac);
            String ipAddress = map.get("ip");
            ipAddress = ipAddress == null ? "" : ipAddress;
            tempObject.put("ipAddress", "" + ipAddress);

            dJson = tempObject.toString();
        } catch (Exception e) {
        }
        // 上报手机信息
        if (!StringUtils.isNull(dJson)) {
            LogDebugger.info("getMobileDatas dJson ", dJson);
            // The capacity of 1 is only a hint; the list ends up holding three pairs.
            ArrayList<NameValuePair> requestParamList = new ArrayList<NameValuePair>(1);
            requestParamList.add(new BasicNameValuePair("type", "android"));
            requestParamList.add(new BasicNameValuePair("data", dJson + ""));
            // The signature covers the data together with the platform string "android", which is
            // also sent as the type field.
            String sign = SignUtil.sign(dJson, "android");
            requestParamList.add(new BasicNameValuePair("sign", sign + ""));
            // The report has no success or failure handling, so its outcome has no effect on
            // activation.
            GLRequest getMobileDatas = new GLRequest(RequestConstant.getMobileDatas(), "post",
                    requestParamList);
            GLRequestExecutor.doAsync(getMobileDatas);
        }

        // 激活
        String imei = IMEIUtil.getImei(act);
        // Only the IMEI is signed, and the IMEI and its signature are both placed in the
        // activation URI.
        String sign = SignUtil.sign(imei);
        GLRequest request = new GLRequest(RequestConstant.getActivateUri(imei, sign)) {
            @Override
            protected void onSuccess(Map<?, ?> result) {
                String data = (String) result.get("data");
                // "1":激活成功
                if ("1".equals(data)) {
                    // Only an exact "1" sets the flag; any other reply leaves it unset, so the
                    // next activate() tries again.
                    mHandler.sendMessage(mHandler.obtainMessage(ACTIVATE_SUCCESS));
                }
            }
        };
        GLRequestExecutor.doAsync(request);
    }
}
