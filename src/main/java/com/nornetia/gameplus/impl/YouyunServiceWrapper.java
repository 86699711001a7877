/*
 * Groups static settings for a login service, an application id, key and ticket, with static init,
 * login, logout and quit entry points that each take the calling Activity.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;

import com.nornetia.gameplus.callback.LoginCallback;

public class YouyunServiceWrapper {
    
    //请改成您自己的值
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String ticket="";
    private static Activity act;
    private static final String TAG = "YouyunSdk";
    private static LoginCallback callback;
    
    public static void init(Activity activity){
    }
    
    public static void login(final Activity activity, final LoginCallback callback) {
    }

    public static void logout(Activity activity){
    }

    public static void quit(Activity activity){
    }

}
