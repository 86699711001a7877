/*
 * Pulls the host out of a url and matches a host against a base domain.
 */
package com.quararex.mcommon.util;

import android.net.Uri;

public class UrlUtil {

    /** The host of a url ("" when it has none). */
    public static String getDomain(String url) {
        if (url == null) return "";
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }

    /** Whether domain is base itself or one of its subdomains. */
    public static boolean isDomainOf(String domain, String base) {
        // The added dot means "a.b.c" matches base "b.c" but "ab.c" does not; letters are compared
        // with their case.
        return domain.equals(base) || domain.endsWith("." + base);
    }
}
