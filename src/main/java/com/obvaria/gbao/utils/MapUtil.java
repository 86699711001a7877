package com.obvaria.gbao.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Writes a map's entries out as text, in the map's own order (a TreeMap gives them by name).
 */
public class MapUtil {

    /**
     * asQuery true: a URL query, "?a=1&b=2", values URL-encoded; an empty map gives "".
     * asQuery false: the signing text, "a=1b=2", the pairs joined with nothing between them.
     */
    public static String parsedFromMap(Map<String, ?> map, boolean asQuery) {
        StringBuilder text = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            if (asQuery) {
                // Only values are encoded, keys are not: {a=1, b=x y} gives ?a=1&b=x+y.
                text.append(text.length() == 0 ? "?" : "&").append(entry.getKey()).append('=').append(encode(value));
            } else {
                // Values go in raw, and a null value gives an empty one: {a=1, b=null} gives
                // "a=1b=".
                text.append(entry.getKey()).append('=').append(value);
            }
        }
        return text.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so in practice this branch does not run.
            return value;
        }
    }
}
