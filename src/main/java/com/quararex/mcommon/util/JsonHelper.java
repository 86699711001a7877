/*
 * Converts between a flat string-keyed map and JSON object text with org.json, where JSON null and
 * Java null stand for each other in both directions.
 */
package com.quararex.mcommon.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonHelper {

    /** The map as a JSON object text. */
    public static String toJSON(Map<String, ?> map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                try {
                    // A null value is written as JSONObject.NULL because org.json drops a key that
                    // is put with null. An entry org.json rejects, such as a non-finite number, is
                    // skipped, and a null map gives {}.
                    object.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
                } catch (JSONException ignored) {
                }
            }
        }
        return object.toString();
    }

    /** A JSON object's top-level fields; values as org.json gives them. Bad text gives an empty map. */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> toMap(String json) {
        Map<String, V> map = new HashMap<String, V>();
        if (json == null) return map;
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // The cast is unchecked, so a wrong V fails only where the caller uses the value.
                // Nested objects and arrays stay JSONObject and JSONArray.
                map.put(key, value == JSONObject.NULL ? null : (V) value);
            }
        } catch (JSONException e) {
            L.e("JsonHelper", e.getMessage(), e);
        }
        return map;
    }
}
