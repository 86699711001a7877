package com.quararex.mcommon.agent.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.quararex.mcommon.agent.GAgentConfig;
import com.quararex.mcommon.agent.util.ToString;
import com.quararex.mcommon.security.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * The app the records come from: package, version and name.
 */
public class AppInfo implements Kvable {
    public String packageName;
    public String versionName;
    public int versionCode;
    public String appName;

    public AppInfo(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception ignored) {
        }
    }

    /** Identifies this app version: the MD5 of its fields. */
    public String getMD5() {
        return MD5.digest(ToString.of(this));
    }

    @Override
    public List<Kv> toKvList() {
        List<Kv> list = new ArrayList<Kv>();
        list.add(new Kv("appId", GAgentConfig.APP_ID));
        list.add(new Kv("packageName", packageName));
        list.add(new Kv("versionName", versionName));
        list.add(new Kv("versionCode", versionCode));
        list.add(new Kv("appName", appName));
        return list;
    }
}
