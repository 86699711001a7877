package com.nornetia.greport.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nornetia.greport.Kv;
import com.nornetia.greport.Kvable;
import com.nornetia.greport.util.MD5;
import com.nornetia.greport.util.ToString;
import com.nornetia.greport.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's package, version and report ids, taken once in the constructor.
 */
public class AppInfo implements Kvable {

    public static final class Key {
        public static final String package_name = "package_name";
        public static final String version_name = "version_name";
        public static final String version_code = "version_code";
        public static final String app_id = "app_id";
        public static final String gapp_id = "gapp_id";
    }

    public String package_name;
    public String version_name;
    public int version_code;
    public String app_id;
    public String gapp_id;

    public AppInfo(Context context) {
        package_name = context.getPackageName();
        version_name = getVersionName(context);
        version_code = getVersionCode(context);
        app_id = Utils.getAppIdFromMetaData(context);
        gapp_id = Utils.getGAppIdFromMetaData(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The versionName of the manifest, "" when unknown. */
    public static String getVersionName(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null ? 0 : pi.versionCode;
    }

    /** Identifies this app info in the records that refer to it. */
    public String getMD5() {
        return MD5.digest(toString());
    }

    @Override
    public List<Kv> toKvList() {
        List<Kv> kvList = new ArrayList<Kv>();
        kvList.add(new Kv(Key.package_name, package_name));
        kvList.add(new Kv(Key.version_name, version_name));
        kvList.add(new Kv(Key.version_code, version_code));
        kvList.add(new Kv(Key.app_id, app_id));
        kvList.add(new Kv(Key.gapp_id, gapp_id));
        return kvList;
    }

    @Override
    public String toString() {
        return ToString.of(this);
    }
}
