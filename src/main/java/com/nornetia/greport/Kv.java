package com.nornetia.greport;

/**
 * One key/value field of a report record; the value is a String or a number.
 */
public class Kv {
    public final String key;
    public final Object value;

    public Kv(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
