/*
 * Formats amounts in yuan or ten-thousand units, masks names and accounts, checks phone and email
 * shapes, and fills brace tags in a template from a JSON object. All methods are static and keep
 * no state; render gathers every tag and its value first, then swaps them all in with one
 * TextUtils.replace call.
 */
package com.belvatro.bonus.Utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    public static String money(double i) {
        return money(i, true);
    }

    public static String money(double i, boolean addSuffix) {
        String s = new java.text.DecimalFormat("#,##0.00").format(i) ;
        return addSuffix ? (s + "元") : s;
    }

    /**
     * Commas are stripped first, so "1,234.567" at donum 2 gives 1234.57; non-numeric text makes
     * Double.valueOf throw.
     */
    public static double formatString2Double(String str,int donum){
        str=str.replace(",","");
        double dou=Double.valueOf(str);
        // BigDecimal.valueOf(double) uses the shortest decimal form, so 2.675 is held as 2.675 and
        // rounds up to 2.68 at scale 2.
        BigDecimal ss = BigDecimal.valueOf(dou);
        ss=ss.setScale(donum, BigDecimal.ROUND_HALF_UP);
      return  ss.doubleValue();
    }

    /**
     * Below 10000, negatives included, money is used, giving "5,000.00元" for 5000; 123456 becomes
     * 12.3456, rounds to 12.3 and prints "12.3万元".
     */
    public static String formatMoney(double d) {
        double total=d/10000;
        if (total < 1) {
            return money(d);
        }
        BigDecimal b = new BigDecimal(total);
        total = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        String money = new DecimalFormat("#,##0.#").format(total);
        return money + "万元";
    }

    //保留小数点
    public static  double round(double value, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 sits just below 2.675 and
        // rounds to 2.67 at scale 2.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Under 10000, bo keeps the fraction ("9999.5") or truncates it ("9999"); above that,
     * 12345.678 rounds to 1.23 and prints "1.23万".
     */
    public static String formatDouble2String(double d,boolean bo) {
        double total=d/10000;
        if (total < 1) {
            return (bo?(d+""):((int)d+""));
        }
        total= round(total,2);
        String money = new DecimalFormat("#0.##").format(total);
        return money + "万";
    }




    public static String maskName(String str) {
        if (TextUtils.isEmpty(str)) {
            return "**";
        }
        // ".*" matches the tail and then the empty end, so any longer tail becomes "**" ("Zhang"
        // gives "Z**") and a one-letter name gets a single "*".
        return str.charAt(0) + str.substring(1).replaceAll(".*", "*");
    }

    public static boolean isPhone(String phone) {
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Both sides of the @ need two or more characters, starting and ending with a letter or digit.
     */
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static String maskAlipayAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "*";
        }
        int pos = account.indexOf("@");
        if (pos > -1) {
            if (pos <= 3) {
                // xx@email.com => x***@email.com
                return account.charAt(0) + account.substring(1, pos).replaceAll(".*.", "***") + account.substring(pos);
            } else {
                // xxxxx@email.com => xxx***@email.com
                return account.substring(0, 3) + account.substring(3, pos).replaceAll(".*.", "***") + account.substring(pos);
            }
        } else {
            // The split at indices 3 and 8 needs at least eight characters.
            return account.substring(0, 3) + account.substring(3, 8).replaceAll(".*.", "***") + account.substring(8);
        }
    }

    public static String maskAccount(String account) {
        if (!TextUtils.isEmpty(account)) {
            return account.substring(0, 3) + account.substring(3, 8).replaceAll(".*.", "***") + account.substring(8);
        } else {
            return "";
        }
    }


    public static String[] formatDate(String date){
        String[] dates= date.split(" ");
        return  dates;
    }



    public static CharSequence render(String s, JsonElement jsonContent, HashMap<String, Integer> colorMapping) {
        Pattern pattern = Pattern.compile("\\{([\\w\\|]+)\\}");
        Matcher matcher = pattern.matcher(s);
        // Throws unless jsonContent is a JSON object.
        JsonObject json = jsonContent.getAsJsonObject();
        List<String> tags = new ArrayList<String>();
        List<CharSequence> vals = new ArrayList<CharSequence>();

        while (matcher.find()) {
            String tag = matcher.group(0);
            String field = matcher.group(1);
            String renderType = null;
            int pos = field.indexOf("|");
            if (pos >= 0) {
                renderType = field.substring(1 + pos);
                field = field.substring(0, pos);
            }

            tags.add(tag);
            JsonElement valElement = json.get(field);

            // A field missing from json yields an empty string, so its tag is removed from the
            // output.
            CharSequence val = "";
            if (valElement != null) {
                val = valElement.getAsString();
                if (renderType != null && colorMapping.get(renderType) != null) {
                    SpannableString spanString = new SpannableString(val);
                    spanString.setSpan(new ForegroundColorSpan(colorMapping.get(renderType)), 0, val.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    val = spanString;
                }
            }
            vals.add(val);
        }

        // tags and vals stay index-aligned, which is how each tag is paired with its value here.
        return TextUtils.replace(s, tags.toArray(new String[tags.size()]), vals.toArray(new CharSequence[vals.size()]));
    }
}
