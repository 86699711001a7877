package com.quararex.mcommon.util;

import android.net.Uri;

public class UrlUtil {

    /** The host of a url ("" when it has none). */
    public static String getDomain(String url) {
        if (url == null) return "";
        // Text without a scheme, as "a.cn/b", has no host and gives "".
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }
}
