/*
 * Opens a ShareSDK one-key share panel filled from a ShareContent. share first reads the
 * SHARE_CODE meta-data into a static field, then dispatches on Share_Config, whose only handled
 * value, 100, leads to shareSdk_channel. That method sets default text, image and links for every
 * platform and adjusts them for WeChat and Sina Weibo in a per-platform callback.
 */
package com.belvatro.bonus.Utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.belvatro.bonus.models.ShareContent;

public class ShareChannel {
    public static final String TAG = ShareChannel.class.getSimpleName();
    /**
     * Set by getShareChannel, and kept at its previous value when the package lookup fails.
     */
    private static int ShareChannel; // 从 meta-data SHARE_CODE 读取
    private static int Share_Config = 100; // 100 sharesdk分享渠道

    public static void share(Activity activity, final ShareContent shareContent) {

        getShareChannel(activity);

        // Only 100 is handled; any other Share_Config value opens no panel.
        switch (Share_Config) {
            case 100:
                shareSdk_channel(activity, shareContent);
                break;
        }
    }

    public static void shareSdk_channel(Activity activity, final ShareContent shareContent) {

        // The weixin fields supply title, text and image for all platforms, so weixin.images must
        // have at least one entry.
        OnekeyShare oks = new OnekeyShare();
        // Authorization skips client-app single sign-on.
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(shareContent.weixin.title);
        oks.setTitleUrl(shareContent.url);
        // 分享文本
        oks.setText(shareContent.weixin.text);
        oks.setImageUrl(shareContent.weixin.images[0]);
        oks.setUrl(shareContent.url);
        oks.setSite("G买卖");
        oks.setSiteUrl(shareContent.url);


        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                // WeChat is sent as a web page card; Sina Weibo gets the link appended to its
                // text.
                if ("Wechat".equals(platform.getName())) { //微信
                    params.setImageUrl(shareContent.weixin.images[0]);
                    params.setText(shareContent.weixin.text);
                    params.setTitle(shareContent.weixin.title);
                    params.setUrl(shareContent.url);
                    params.setShareType(Platform.SHARE_WEBPAGE);
                } else if ("SinaWeibo".equals(platform.getName())) {
                    params.setImageUrl(shareContent.weixin.images[0]);
                    params.setText(shareContent.weixin.text + shareContent.url);
                    params.setTitle(shareContent.weixin.title);
                    params.setUrl(shareContent.url);
                }
            }
        });

        // 启动分享GUI
        oks.show(activity);
    }


    public static void getShareChannel(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing SHARE_CODE key, or no meta-data at all, reads as 0.
            int channel = appInfo.metaData != null ? appInfo.metaData.getInt("SHARE_CODE") : 0;
            ShareChannel = channel;
            Log.d(TAG, "获取 SHARE_CODE = " + channel);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is logged and ShareChannel is left unchanged.
            Log.d(TAG, "获取 SHARE_CODE 异常" , e);
        }
    }
}
