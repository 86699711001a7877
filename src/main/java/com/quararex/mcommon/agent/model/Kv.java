package com.quararex.mcommon.agent.model;

/**
 * One field of a record: its name and value (text, number or flag).
 */
public class Kv {
    public String key;
    public Object value;

    public Kv(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
