/*
 * Checks that a string is exactly eleven digits with a leading 1, as a mobile number.
 */
package com.quararex.mhh.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    public static boolean isMobile(String num) {
        String toexp = "^[1][0-9]{10}$";
        Pattern p = Pattern.compile(toexp);
        Matcher m = p.matcher(num);
        return m.matches();
    }
}
