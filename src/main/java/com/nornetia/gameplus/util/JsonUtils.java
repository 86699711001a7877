/*
 * Wraps the project's ObjectMapper to turn JSON text into models, lists or maps. getValue reads
 * one top-level key from a JSON object string, matching the key name without regard to case.
 */
package com.nornetia.gameplus.util;

import com.nornetia.gameplus.json.ObjectMapper;
import com.nornetia.gameplus.log.LogDebugger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 功能:将Object类型参数转换为自定义的model</br>
     */
    public static <T> T bindData(Object data, Class<T> clazz) {
        T model = null;
        // data must be non-null because its toString() text is what gets parsed.
        model = ObjectMapper.bindModel(data.toString(), clazz);
        return model;
    }

    /**
     * 功能:将Object类型参数转换位自定义的List</br>
     */
    public static <T> List<T> bindDataList(Object data, Class<T> clazz) {
        List<T> list = null;
        list = ObjectMapper.bindModelList(data.toString(), clazz);
        return list;
    }

    @SuppressWarnings("rawtypes")
    public static Map bindDataToModel(String json) {
        return ObjectMapper.bindDataToMap(json);
    }

    public static String getValue(String json, String key) {
        if (json == null || key == null) {
            return null;
        }

        // Cheap shape check: only text that begins with "{" and ends with "}" is parsed, so input
        // with leading or trailing spaces returns null.
        if (!json.startsWith("{") || !json.endsWith("}")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String name = iterator.next().toString();
                // The first key equal to the requested one ignoring case wins, e.g. "UserId" finds
                // "userid". Nested objects come back as JSON text and JSON null comes back as
                // "null".
                if (name.equalsIgnoreCase(key)) {
                    return jsonObject.get(name).toString();
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged and fall through to the null return.
            LogDebugger.exception(e.getMessage());
        }
        return null;
    }
}
