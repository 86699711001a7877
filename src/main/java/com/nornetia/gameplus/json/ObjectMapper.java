/*
 * Turns JSON text into Java objects and maps. bindModel parses one JSON object, creates the target
 * through its no-argument constructor and passes every key, with the string form of its value, to
 * ModelReflector.setProperty. bindModelList runs bindModel on each array element, and
 * bindDataToMap copies the code, message and data fields into a map. JSON parse and instantiation
 * failures are logged through LogDebugger.exception and reported as a null return rather than
 * thrown.
 */
package com.nornetia.gameplus.json;

import com.nornetia.gameplus.log.LogDebugger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {

    public static <T> T bindModel(String json, Class<T> clazz) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            try {
                // Needs an accessible no-argument constructor; otherwise one of the catches below
                // logs the error and the method returns null.
                T object = clazz.newInstance();

                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // Nested objects and arrays arrive as their JSON text, so turning them into
                    // typed values is left to setProperty.
                    ModelReflector.setProperty(object, key, jsonObject.get(key).toString());
                }
                return object;
            } catch (IllegalAccessException e) {
                LogDebugger.exception(e.getMessage());
                return null;
            } catch (InstantiationException e) {
                LogDebugger.exception(e.getMessage());
            }
            return null;
        } catch (JSONException e) {
            LogDebugger.exception(e.getMessage());
        }
        return null;
    }

    public static <T> List<T> bindModelList(String json, Class<T> clazz) {
        List<T> objectList = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            objectList = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that fail to bind, such as a bare number, are skipped, so
                // [{...},5,{...}] yields a list of two items.
                T object = bindModel(jsonArray.get(i).toString(), clazz);
                if (object != null) {
                    objectList.add(object);
                }
            }
        } catch (JSONException e1) {
            LogDebugger.exception(e1.getMessage());
            // A malformed array gives null, while "[]" gives an empty list.
            objectList = null;
        }
        return objectList;
    }

    public static Map bindDataToMap(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map map = new HashMap();
            String code = jsonObject.has("code") ? jsonObject.getString("code") : "";
            String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
            // "message" takes precedence over "msg": {"msg":"a","message":"b"} stores "b" under
            // the key "message". Absent keys become empty strings.
            msg = jsonObject.has("message") ? jsonObject.getString("message") : msg;
            String data = jsonObject.has("data") ? jsonObject.getString("data") : "";
            map.put("code", code);
            map.put("message", msg);
            map.put("data", data);
            return map;
        } catch (JSONException e) {
            LogDebugger.exception(e.getMessage());
        }
        return null;
    }

}
