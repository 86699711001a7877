/*
 * Turns time strings into Date objects and Dates into text, for list timestamps and durations.
 * convertDate is the entry point for strings: it tries a bare number, then the long pattern, then
 * the date-only pattern, and the string form of toMessageTimeString builds on it and falls back to
 * the raw text. Every format call makes a new SimpleDateFormat, since that class is not
 * thread-safe and these static methods keep no shared instance. Day and year comparisons use
 * Calendar in the default time zone.
 */
package com.quararex.mcommon.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and the short time texts shown in lists ("刚刚", "5分钟前", ...).
 */
public class TimeHelper {

    public static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static Date getNow() {
        return new Date();
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or seconds/millis since the epoch; null if none fits. */
    public static Date convertDate(String str) {
        if (StringUtil.isBlank(str)) return null;
        String s = str.trim();
        if (StringUtil.isNumberStr(s)) {
            long v = Long.parseLong(s);
            // Up to 10 digits counts as seconds and is multiplied by 1000, so "1500" becomes
            // 1500000 ms; longer digit strings, such as 13-digit values, are taken as milliseconds
            // as they are.
            return new Date(s.length() <= 10 ? v * 1000L : v);
        }
        // The long pattern is tried first because parse reads from the start of the string and
        // ignores trailing text, so the date-only pattern would also accept a full timestamp and
        // drop its time.
        Date d = convertLongTimestamp(s);
        if (d != null) return d;
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Accepts only the full "yyyy-MM-dd HH:mm:ss" form after trimming; null input, or text on
     * which parse throws, gives null.
     */
    public static Date convertLongTimestamp(String str) {
        if (str == null) return null;
        try {
            return new SimpleDateFormat(LONG_FORMAT, Locale.CHINA).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertLongTimestamp(Date date) {
        if (date == null) return null;
        return new SimpleDateFormat(LONG_FORMAT, Locale.CHINA).format(date);
    }

    /**
     * A null on either side counts as not the same day.
     */
    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null) return false;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** A duration as [-]H:MM:SS or [-]M:SS. */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        // Seconds are truncated toward zero and the sign is handled apart: -65000 gives total 65,
        // m 1, s 5, so "-1:05"; 3723000 gives h 1, m 2, s 3, so "1:02:03".
        long total = Math.abs(millis) / 1000;
        long h = total / 3600, m = (total / 60) % 60, s = total % 60;
        String r = h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
        return negative ? "-" + r : r;
    }

    public static String toMessageTimeString(String time) {
        Date d = convertDate(time);
        // Text that convertDate can't read is returned unchanged, and null gives an empty string.
        return d == null ? (time == null ? "" : time) : toMessageTimeString(d);
    }

    /** 刚刚 / N分钟前 / HH:mm today / 昨天 HH:mm / MM-dd this year / yyyy-MM-dd. */
    public static String toMessageTimeString(Date date) {
        if (date == null) return "";
        Date now = getNow();
        long diff = now.getTime() - date.getTime();
        // A date in the future makes diff negative, which skips the 刚刚 and minute texts and goes
        // on to the day checks. Minutes are floored: 90 seconds gives 1分钟前.
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        if (diff >= 0 && diff < 60 * 60 * 1000L) return (diff / 60000L) + "分钟前";
        // From one hour back, a date on today's calendar day shows as its clock time only.
        if (isSameDay(now, date)) return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        Calendar y = Calendar.getInstance();
        y.setTime(now);
        // Yesterday is found by stepping now back one day of year; Calendar carries the change
        // into the year, so this also works across a year boundary.
        y.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(y.getTime(), date)) return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The year is compared with the current year, so dates in any other year, past or future,
        // get the full date.
        if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }
}
