package com.obvaria.gbao.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON object's top-level fields into a map.
 */
public class JsonHelper {

    /**
     * Values keep the type org.json gives them (String, Integer, Boolean, JSONObject, ...), so the
     * caller names the value type it expects. A text that is no JSON object gives an empty map.
     */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> toMap(String json) {
        Map<String, V> map = new HashMap<String, V>();
        // Null gives an empty map that can still be added to.
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // JSON null becomes a Java null, so the key is present but maps to null. The cast
                // is unchecked, so a wrong V fails only where the caller uses the value.
                map.put(key, value == JSONObject.NULL ? null : (V) value);
            }
        } catch (JSONException e) {
            LogDebugger.exception(e.getMessage(), e);
        }
        return map;
    }
}
