package com.quararex.gsk.utils;

/**
 * String checks of the GSK.
 */
public class StringUtils {

    /**
     * True for null as well as for a text of length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
