/*
 * Groups null-tolerant string tests, pattern checks for email, numbers and urls, parsing with a
 * default, joining, JavaScript escaping and Chinese numerals. Each static method stands alone, and
 * the regexes are compiled once into constants and shared.
 */
package com.quararex.mcommon.util;

import java.util.List;
import java.util.regex.Pattern;

/**
 * String checks and conversions shared by the screens.
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Allows an optional minus, then digits, then an optional fraction. For example, -3.5 passes,
     * while +3, .5, 1. and 1e3 fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    /**
     * After the scheme, the first character may not be whitespace, /, $, ., ? or #. At least two
     * characters must follow ://.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** Null, empty or the text "null". */
    public static boolean isNullOrEmpty(String str) {
        // The text null matches in any case after trimming, so " NULL " counts as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** Null, empty or whitespace only. */
    public static boolean isBlank(CharSequence str) {
        if (str == null) return true;
        for (int i = 0; i < str.length(); i++) {
            // Any character that is not whitespace ends the scan with false. An empty string never
            // enters the loop and counts as blank.
            if (!Character.isWhitespace(str.charAt(i))) return false;
        }
        return true;
    }

    /** Like isNullOrEmpty; with trim false, whitespace counts as content. */
    public static boolean isNull(String str, boolean trim) {
        if (str == null) return true;
        String s = trim ? str.trim() : str;
        // With trim false, " " has length 1 and is not the text null, so it counts as content.
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    public static int hashCode(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    public static boolean isEmail(String str) {
        // Email input is trimmed before matching, but isNumeric and isNumberStr input is not, so "
        // 12" fails both of those.
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /** Only digits, as in a resource id given in place of a url. */
    public static boolean isNumberStr(String str) {
        return str != null && DIGITS.matcher(str).matches();
    }

    public static boolean urlIsValid(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    public static float str2Float(String str, float defValue) {
        if (isBlank(str)) return defValue;
        try {
            // Float.parseFloat also accepts forms such as 1e3, NaN and a trailing f, which
            // isNumeric rejects.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String listToString(List<?> list, char separator) {
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            // append(Object) writes a null element as the text null. An empty list gives "".
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** Escapes a value for use inside a double-quoted JavaScript string literal. */
    public static String jsStringEncode(String str) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                // The single quote is escaped as well, so the result also fits inside a
                // single-quoted literal.
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // U+2028 and U+2029 end a line inside older JavaScript string literals, so they
                // are escaped just as \n is.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Writes a number in Chinese numerals, e.g. 12 as 十二, 305 as 三百零五. */
    public static String formatInteger(int num) {
        // Only zero is written as 零 alone. A negative number gets 负 followed by the numerals for
        // its magnitude.
        if (num == 0) return CN_DIGITS[0];
        if (num < 0) return "负" + formatInteger(-num);
        String[] units = {"", "十", "百", "千", "万", "十", "百", "千", "亿"};
        String s = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        int len = s.length();
        boolean zero = false;
        // Each nonzero digit takes its unit from its place counted from the right. A run of zeros
        // sets the zero flag and adds a single 零 only before the next nonzero digit, so trailing
        // zeros add nothing: 1005 gives 一千零五.
        for (int i = 0; i < len; i++) {
            int d = s.charAt(i) - '0';
            int pos = len - i - 1;
            if (d == 0) {
                zero = true;
                // When the ten-thousands digit is zero, 万 is still needed to close the higher
                // digits. For 100005 the loop writes 一十, then this 万, then 零五.
                if (pos == 4 && sb.length() > 0) sb.append("万");
            } else {
                if (zero) sb.append(CN_DIGITS[0]);
                zero = false;
                sb.append(CN_DIGITS[d]).append(pos < units.length ? units[pos] : "");
            }
        }
        String r = sb.toString();
        // A leading 一十 drops its 一, so 10 gives 十 and 100005 gives 十万零五. A 一十 further in stays, as
        // in 110, which gives 一百一十.
        if (r.startsWith("一十")) r = r.substring(1);
        return r;
    }
}
