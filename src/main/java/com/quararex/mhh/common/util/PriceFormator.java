/*
 * Turns prices into styled display text. The float overloads round with DecimalFormat to two,
 * three or four decimals and pass the string to a String overload. That overload prefixes "¥ " and
 * shrinks parts of the text with RelativeSizeSpan. An empty string gives empty text.
 */
package com.quararex.mhh.common.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public class PriceFormator {
    public static CharSequence format(float price) {
        // For example, 3.5f becomes "3.50" before styling.
        DecimalFormat df = new DecimalFormat("0.00");
        return format(df.format(price));
    }

    public static CharSequence formater(float price) {
        DecimalFormat df = new DecimalFormat("0.000");
        return formater(df.format(price));
    }

    public static CharSequence format(float price, boolean isFormat) {
        DecimalFormat df = new DecimalFormat("0.000");
        return isFormat ? formater(df.format(price)) : formatNoSign(df.format(price));
    }

    public static CharSequence format4(float price) {
        DecimalFormat df = new DecimalFormat("0.0000");
        return formater(df.format(price));
    }

    public static CharSequence format(String price) {
        if (TextUtils.isEmpty(price))
            return "";
        SpannableStringBuilder ssb = new SpannableStringBuilder("¥ " + price);
        // Indices 0 to 2 cover the sign and the space after it, which are drawn at 60 percent.
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dotPosition = price.indexOf('.');
        if (dotPosition != -1) {
            // dotPosition indexes into price, which is two characters shorter than ssb, so
            // dotPosition + 2 is the dot inside ssb. For example, "12.50" becomes "¥ 12.50" with
            // the dot at 2 in price and 4 in ssb, so ".50" is shrunk.
            ssb.setSpan(new RelativeSizeSpan(0.6f), dotPosition + 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public static CharSequence formater(String price) {
        if (TextUtils.isEmpty(price))
            return "";
        SpannableStringBuilder ssb = new SpannableStringBuilder("¥ " + price);
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }


    public static CharSequence formatNoSign(String price) {
        if (TextUtils.isEmpty(price))
            return "";
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        // A scale of 1f leaves the first character at normal size.
        ssb.setSpan(new RelativeSizeSpan(1f),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
