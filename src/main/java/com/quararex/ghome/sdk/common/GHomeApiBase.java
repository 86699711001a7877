/*
 * Implements the shared part of IGHomeApi by passing calls on to the GamePlus library and turning
 * its replies into IGHomeApi.Callback calls. When an activity is given, requests that need the UI
 * thread are posted through it. When the activity is null they run on the caller's thread, and
 * replies follow the same rule through doCallback. The category overloads of doCallback and
 * doToastAndCallback also pass failure codes to logReport. doExtend answers the two role commands
 * at once, then posts a signed, encrypted role report to the account server. Lifecycle hooks and
 * pay only log here, and login, logout and the other unimplemented members are left to subclasses.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.content.Intent;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.log.LogReport;
import com.nornetia.gameplus.util.AlertAndToastUtil;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GHomeApiBase implements IGHomeApi{

    @Override
    public void setGameEngine(String gameEngine) {
        LogDebugger.println("GHomeApiBase.setGameEngine() -> gameEngine=" + gameEngine);
        
        GamePlus.setGameEngine(gameEngine);
        
        LogDebugger.println("GHomeApiBase.setGameEngine() -> end");
    }

    @Override
    public void setReleaseEnvironment(boolean isRelease) {
        LogDebugger.println("GHomeApiBase.setReleaseEnvironment() -> release=" + isRelease);
        
        GamePlus.setReleaseEnvironment(isRelease);
        
        LogDebugger.println("GHomeApiBase.setReleaseEnvironment() -> end");
    }

    @Override
    public void loginArea(final Activity activity, final String areaId) {
        LogDebugger.println("GHomeApiBase.loginArea() -> areaId=" + areaId);
        
        // There is no null check here, unlike getTicket, so activity must be non-null; the call
        // returns before the area is set, and the end line is logged from the posted task.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                GamePlus.my_setGameArea(activity, areaId);
                
                LogDebugger.println("GHomeApiBase.loginArea() -> end");
            }
        });
    }

    @Override
    public void switchAccount(final Activity activity, final Callback callback) {
        LogDebugger.println("GHomeApiBase.switchAccount() -> ");
        
        // Login starts only from the logout reply, and that reply's code is ignored, so login runs
        // even after a failed logout; the caller's callback receives only the login result.
        this.logout(activity, new Callback() {
            
            @Override
            public void callback(int code, String codeMessage, Map<String, String> data) {
                GHomeApiBase.this.login(activity, callback);
                
                LogDebugger.println("GHomeApiBase.switchAccount() -> end");
            }
        });
    }

    @Override
    public void getTicket(final Activity activity, final String appId, final String areaId,
            final Callback callback) {
        LogDebugger.println("GHomeApiBase.getTicket() ->appId=" + appId + " areaId=" + areaId);
        
        final GetTicketCallback getTicketCallback = new GetTicketCallback() {
            
            @Override
            public void callback(int code, String codeMessage, Map<String, String> data) {
                
                // The reply is passed on with category 5, an empty event code and the reply text
                // as log message, so a code of zero or below, other than the two cancel codes, is
                // also sent to LogReport.
                doCallback(activity, callback, 5, codeMessage, "", code, codeMessage, data);
                
            }
        };
        
        // With an activity the request runs on its UI thread and the reply is posted back there;
        // with a null activity the request runs on the calling thread and the reply arrives on
        // whatever thread GamePlus calls back on.
        if (activity != null ) {
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    GamePlus.my_getTicket(activity, appId, areaId, getTicketCallback);
                }
            });
        } else {
            GamePlus.my_getTicket(activity, appId, areaId, getTicketCallback);
        }
    }

    @Override
    public void pause(Activity activity) {
        LogDebugger.println("GHomeApiBase.pause()");
    }

    @Override
    public void resume(Activity activity) {
        LogDebugger.println("GHomeApiBase.resume()");
    }

    @Override
    public void stop(Activity activity) {
        LogDebugger.println("GHomeApiBase.stop()");
    }

    @Override
    public void start(Activity activity) {
        LogDebugger.println("GHomeApiBase.start()");
    }

    @Override
    public void restart(Activity activity) {
        LogDebugger.println("GHomeApiBase.restart()");
    }

    @Override
    public void create(Activity activity) {
        LogDebugger.println("GHomeApiBase.create()");
    }

    @Override
    public void showFloatIcon(Activity activity, boolean show, int position) {
        LogDebugger.println("GHomeApiBase.showFloatIcon() ->show="+ show + " position=" + position);
    }

    @Override
    public void getAreaConfig(final Activity activity, final Callback callback) {
        LogDebugger.println("GHomeApiBase.getAreaConfig()");
        
        final ConfigurationCallback configurationCallback = new ConfigurationCallback() {

            @Override
            public void callback(int code, String codeMessage, String configuration) {
                
                // The configuration string is wrapped under the key data, so callers read it as
                // data.get("data"); category 6 tags area configuration for logReport.
                Map<String, String> data = new HashMap<String, String>();
                data.put("data", configuration);
                
                doCallback(activity, callback, 6, codeMessage, "", code, codeMessage, data);
            }
        };
        
        if (activity != null ) {
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    GamePlus.my_getAreaConfiguration(configurationCallback);
                }
            });
        } else {
            GamePlus.my_getAreaConfiguration(configurationCallback);
        }
    }

    @Override
    public void getProductConfig(final Activity activity, final Callback callback) {
        LogDebugger.println("GHomeApiBase.getProductConfig()");
        
        final ConfigurationCallback configurationCallback = new ConfigurationCallback() {
            
            @Override
            public void callback(int code, String codeMessage, String configuration) {
                
                // Same wrapping as getAreaConfig, with category 7 for product configuration.
                Map<String, String> data = new HashMap<String, String>();
                data.put("data", configuration);
                doCallback(activity, callback, 7, codeMessage, "",code, codeMessage, data);
            }
        };
        
        if (activity != null ) {
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    GamePlus.my_getProductConfiguration(configurationCallback);
                }
            });
        } else {
            GamePlus.my_getProductConfiguration(configurationCallback);
        }
        
    }

    /**
     * The URL is built from Config.DOMAIN on each call, so a report uses whatever domain value is
     * current when it is sent.
     */
    private static final String getReportUrl() {
        return Config.DOMAIN + "/v1/account/reportRole";
    }
    
    @Override
    public void doExtend(Activity activity, int command, Map<String, String> params,
            Callback callback) {
        LogDebugger.println("GHomeApiBase.doExtend() ->command=" + command + " params=" + params);
        // code holds the zone id from the data JSON, and from marks the command, 2 for submitted
        // data and 1 for a new role; from stays empty for any other command, and that decides
        // below whether the unsupported reply is sent.
        String code = "" ;
        String from = "" ;
        String level = "" ;
        String roleName = "" ;
        Boolean needReport = false ;
        // resultData goes with the success reply of a role command; for other commands it carries
        // doExtendRequestCommand in the unsupported reply.
        Map<String, String> resultData = new HashMap<String, String>() ;
        // EXTEND_COMMAND_UC_SUBMIT_EXTEND_DATA has the same value, 1003, so it lands in this
        // branch as well.
        if (command == EXTEND_COMMAND_SUBMIT_EXTEND_DATA) {
            // A null params map is answered with ERROR_PARAMS_ERROR and an empty data map, and
            // nothing is reported.
            if (params == null) {
                String realResultMessage = Constants.getErrorMsg(Constants.ERROR_PARAMS_ERROR);
                Map<String, String> data = new HashMap<String, String>();
                doCallback(activity, callback, Constants.ERROR_PARAMS_ERROR, realResultMessage, data);
                return;
            }
            // The entry is removed from the caller's own map, so the caller sees it gone after
            // this call.
            params.remove("ucAction");//自动移除ucAction字段
            String json = params.get("data");
            JSONObject jsonObj = null;
            try {
                // A missing data value becomes an empty string, which org.json rejects, so it ends
                // in the same params error as malformed JSON.
                jsonObj = new JSONObject(json == null ? "" : json);
            } catch (JSONException e) {
                e.printStackTrace();
                doCallback(activity, callback, Constants.ERROR_PARAMS_ERROR, Constants.getErrorMsg(Constants.ERROR_PARAMS_ERROR),
                        new HashMap<String, String>());
                return;
            }
            // optString yields an empty string for an absent key, so an object without these
            // fields is still reported, with empty values.
            code = jsonObj.optString("zoneId");
            level = jsonObj.optString("roleLevel");
            roleName = jsonObj.optString("roleName");
            LogDebugger.println("GHomeApiBase.doExtend() ->json after delete ucAction : " + jsonObj);
            from = "2";
            needReport = true ;
            LogDebugger.println("GHomeApiBase.doExtend()->SUBMIT_EXTEND_DATA");
            // The caller gets code 0 right away, before the report is sent and whatever its
            // outcome, which is only logged.
            doCallback(activity, callback, 0, "", resultData);
        } else if (command == EXTEND_COMMAND_CREATE_NEW_ROLE) {
            if (params == null) {
                String realResultMessage = Constants.getErrorMsg(Constants.ERROR_PARAMS_ERROR);
                Map<String, String> data = new HashMap<String, String>();
                doCallback(activity, callback, Constants.ERROR_PARAMS_ERROR, realResultMessage, data);
                return;
            }
            params.remove("ucAction");//自动移除ucAction字段
            String json = params.get("data");
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json == null ? "" : json);
            } catch (JSONException e) {
                e.printStackTrace();
                doCallback(activity, callback, Constants.ERROR_PARAMS_ERROR, Constants.getErrorMsg(Constants.ERROR_PARAMS_ERROR),
                        new HashMap<String, String>());
                return;
            }
            code = jsonObj.optString("zoneId");
            level = jsonObj.optString("roleLevel");
            roleName = jsonObj.optString("roleName");
            LogDebugger.println("GHomeApiBase.doExtend() ->json after delete ucAction : " + jsonObj);
            from = "1";// ----> createCharacter 
            needReport = true ;
            LogDebugger.println("GHomeApiBase.doExtend()->CREATE_NEW_ROLE");
            doCallback(activity, callback, 0, "", resultData);
        }
        // For example zoneId s1, roleLevel 10 and roleName Ann from the create command give the
        // signed text areaId=s1&from=1&level=10&roleName=Ann, with keys in alphabetical order and
        // values not encoded.
        if (needReport) {
            //需要上报玩家信息
            String sign = SignUtil.sign(
                    "areaId="+code+
                    "&from="+from+
                    "&level="+level+
                    "&roleName="+roleName);
            // The body lists the same values URL-encoded in the order roleName, level, from,
            // areaId, and is then encrypted by DESUtil.des3encrypt with Config.RANDOM_KEY.
            String params2 = "roleName="+EncoderUtil.encode(roleName)+
                    "&level="+EncoderUtil.encode(level)+
                    "&from="+EncoderUtil.encode(from)+ 
                    "&areaId="+EncoderUtil.encode(code) ;
            String data = ""; 
            try {
                data = DESUtil.des3encrypt(params2, Config.RANDOM_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If encryption threw, data still holds the empty literal set above and the report is
            // dropped; the caller already has its reply.
            if (""==data) {
                return;
            }
            // The POST runs asynchronously with the encrypted body and the signature; success and
            // failure are only logged and never reach the caller.
            GLRequestExecutor.doAsync(new GLPostRequest(getReportUrl(), data, sign) {
                @Override
                protected void onSuccess(Map<?, ?> resultData) {
                    super.onSuccess(resultData);
                    LogDebugger.println("角色信息上报成功");
                }
                @Override
                protected void onFailure(Map<?, ?> resultData) {
                    super.onFailure(resultData);
                    LogDebugger.println("角色信息上报失败：" + resultData.get("message").toString());
                }
            }) ;
            needReport = false ;
        }
        
        
        
        // For a command outside the two role commands, such as 1008, the reply data holds
        // doExtendRequestCommand=1008.
        resultData.put("doExtendRequestCommand", String.valueOf(command));
        
        // A non-empty from marks a role command that has already replied; with no callback there
        // is nobody to tell.
        if (callback == null || !"".equals(from)) {
            return;
        }
        // Every other command ends with -10869613. The two role commands have already
        // replied with 0 and stop above.
        doCallback(activity, callback, Constants.ERROR_OPERATION_NOT_SUPPORTED,
                Constants.getErrorMsg(Constants.ERROR_OPERATION_NOT_SUPPORTED), resultData);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogDebugger.println("GHomeApiBase.onNewIntent()");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogDebugger.println("GHomeApiBase.onActivityResult()");
    }
    
    /*
     * 简化 回调请求的通用处理
     */
    protected static void doToastAndCallback(final Activity activity, final Callback callback,
            final int code, final String codeMessage, final Map<String, String> data) {
        
        LogDebugger.println("GHomeApiBase.doToastAndCallback() -> " 
                                    + "code=" + code + " msg=" + codeMessage + " data=" + data);
        
        // The text passed on is looked up by ErrorCodeUtil from the code and the given message,
        // and both the shown message and the callback use it.
        final String newmsg = ErrorCodeUtil.getMessageByErrorCode(String.valueOf(code), codeMessage);
        
        // With an activity the message is shown on the calling thread first, and the callback is
        // then posted to the UI thread; with a null activity nothing is shown and the callback
        // runs at once.
        if (activity != null) {
            AlertAndToastUtil.showMessage(activity, newmsg, 
                    ErrorCodeUtil.getTypeByErrorCode(String.valueOf(code)));
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    if (callback != null) {
                        callback.callback(code, newmsg, data);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.callback(code, newmsg, data);
            }
        }
    }
    /**
     * Delivers the result as the five-argument overload does, then passes category, eventCode and
     * message to logReport with the same code.
     */
    protected static void doToastAndCallback(final Activity activity, final Callback callback,
            final int category, final String eventCode, final String message,
            final int code, final String codeMessage, final Map<String, String> data) {
        
        doToastAndCallback(activity, callback, code, codeMessage, data);
        logReport(activity, category, code, eventCode, message);
    }
    
    /**
     * Callback first, then logReport; the message argument goes only to the log report, while
     * codeMessage, after lookup, goes to the callback.
     */
    protected static void doCallback(final Activity activity, final Callback callback,
            final int category, final String eventCode, final String message,
            final int code, final String codeMessage, final Map<String, String> data) {
        
        doCallback(activity, callback, code, codeMessage, data);
        logReport(activity, category, code, eventCode, message);
    }
    
    public static void logReport(Activity activity, int category, int code
            , String eventCode, String msg) {
        // Cancelled login or payment and every positive code are skipped; zero and negative codes
        // go to LogReport, so a getTicket reply with code 0 is reported but one with code 1 is
        // not.
        if (Constants.ERROR_CODE_LOGIN_CANCEL == code 
                || Constants.ERROR_PAY_CANCEL == code) {
            return;
        }
        
        if (code > 0) { // 正确的 返回值 
            return;
        } else {
            LogReport.logReport(activity, category, code, eventCode, msg);
        }
    }

    
    protected static void doCallback(final Activity activity, final Callback callback, 
            final int code, final String codeMessage, final Map<String, String> data) {
        LogDebugger.println("GHomeApiBase.doCallback() -> " 
                                    + "activity=" + activity + " callback=" + callback
                                     +"code=" + code + " msg=" + codeMessage + " data=" + data);
        
        // Nothing is shown here; with an activity the callback is posted and runs later, and with
        // a null activity it runs before this method returns.
        final String newmsg = ErrorCodeUtil.getMessageByErrorCode(String.valueOf(code), codeMessage);
        
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    if (callback != null) {
                        callback.callback(code, newmsg, data);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.callback(code, newmsg, data);
            }
        }
    }

    /**
     * Overrides the IGHomeApi pay that takes five strings and only logs; the callback is never
     * called here.
     */
    @Override
    public void pay(Activity activity, String outRequestId, String diamondCnt, String payCode,
            String productName, String extraInfo, Callback callback) {
        LogDebugger.println("GHomeApiBase.pay()");
    }

}
