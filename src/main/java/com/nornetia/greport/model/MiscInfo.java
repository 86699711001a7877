package com.nornetia.greport.model;

import android.content.Context;

import com.nornetia.greport.Kv;
import com.nornetia.greport.Kvable;
import com.nornetia.greport.util.MD5;
import com.nornetia.greport.util.ToString;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Locale, time zone and the like, taken once in the constructor.
 */
public class MiscInfo implements Kvable {

    public static final class Key {
        public static final String language = "language";
        public static final String country = "country";
        public static final String timezone = "timezone";
    }

    public String language;
    public String country;
    public String timezone;

    /**
     * Values are read once here; a later change of the default locale or time zone does not show
     * in this object.
     */
    public MiscInfo(Context context) {
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
        timezone = TimeZone.getDefault().getID();
    }

    /**
     * Digest of toString(), so two instances with equal field values give the same digest.
     */
    public String getMD5() {
        return MD5.digest(toString());
    }

    @Override
    public List<Kv> toKvList() {
        List<Kv> kvList = new ArrayList<Kv>();
        kvList.add(new Kv(Key.language, language));
        kvList.add(new Kv(Key.country, country));
        kvList.add(new Kv(Key.timezone, timezone));
        return kvList;
    }

    @Override
    public String toString() {
        return ToString.of(this);
    }
}
