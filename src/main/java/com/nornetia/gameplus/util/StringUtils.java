package com.nornetia.gameplus.util;

/**
 * 字符串判断
 */
public class StringUtils {

    /** Null, empty, blank or the text "null". */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** Same as isNull. */
    public static boolean isNULL(String str) {
        return isNull(str);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Digits only, at least one. */
    public static boolean isNumber(String str) {
        return str != null && str.matches("\\d+");
    }

    /** Splits "phone#subaccount" at its '#' signs; null gives an empty array. */
    public static String[] splitPond(String str) {
        return str == null ? new String[0] : str.split("#");
    }
}
