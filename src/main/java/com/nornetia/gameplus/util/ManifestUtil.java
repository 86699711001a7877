package com.nornetia.gameplus.util;

import android.content.Context;

/**
 * 清单中的版本和渠道信息：版本号、渠道（meta-data）的读取来自 com.quararex.mcommon.util.ManifestUtil，
 * 另加渠道号（meta-data "MARKET_CODE"）、版本名和任意meta-data
 */
public class ManifestUtil extends com.quararex.mcommon.util.ManifestUtil {

    public static final String MARKET_CODE_KEY = "MARKET_CODE";

    public static String marketCode = "";

    /** Reads the channel code once from the manifest; a value set before is kept. */
    public static void initMarketCode(Context context) {
        if (StringUtils.isNull(marketCode)) {
            marketCode = getMetaData(context, MARKET_CODE_KEY);
        }
    }

    public static String getMarketCode() {
        return marketCode == null ? "" : marketCode;
    }

    public static String getMetaData(Context context, String key) {
        return getChannelFromApk(context, key);
    }

    public static String getApkVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
