/*
 * Builds request parameters in a Gson JsonObject. The constructors seed it from an object or from
 * one key, add and addAll put more entries and return this for chaining, and toString or
 * toUrlString render the JSON text. Adding an existing key replaces its earlier value.
 */
package com.quararex.mhh.service;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ApiParams {

    private Gson gson = new Gson();
    private JsonObject jsonObject = new JsonObject();

    public ApiParams(){
        super();
    }

    public ApiParams(Object object){
        // The object must serialize to a JSON object; null, a primitive or a collection gives
        // another JsonElement type and the cast throws.
        jsonObject = (JsonObject) gson.toJsonTree(object);
    }

    public ApiParams(String key, int i){
        jsonObject.addProperty(key, i);
    }

    public ApiParams(String key, String value){
        jsonObject.addProperty(key, value);
    }

    public ApiParams add(String key, String value){
        jsonObject.addProperty(key, value);
        return this;
    }

    public ApiParams add(String key, int value){
        jsonObject.addProperty(key, value);
        return this;
    }

    public ApiParams add(String key, long value){
        jsonObject.addProperty(key, value);
        return this;
    }

    public ApiParams add(String key, List<String> value){
        // The list is stored as its JSON text, not as an array, so a list of a and b is sent as
        // the string value ["a","b"], quoted and escaped inside the outer JSON.
        jsonObject.addProperty(key, gson.toJson(value));
        return this;
    }

    /**
     * 支持 ms 端的 Map
     * @param paramsMap
     * @return
     */
    public ApiParams addAll(Map<String, String> paramsMap){
        for(Map.Entry<String,String> entry:paramsMap.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            jsonObject.addProperty(key, value);
        }
        return this;
    }

    public String toUrlString() {
        String encode = "";
        try {
            // URL-encodes the JSON text, e.g. {"a":1} becomes %7B%22a%22%3A1%7D; if UTF-8 were
            // unsupported the result would be empty.
            encode =URLEncoder.encode(toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encode = "";
        }
        return encode;
    }

    @Override
    public String toString() {
        return gson.toJson(jsonObject);
    }

    public String get(String key) {
        // The key must exist: for a missing key jsonObject.get returns null and getAsString
        // throws, so check isContain first. Numbers come back as text, e.g. 5 as "5".
        return jsonObject.get(key).getAsString();
    }

    public boolean isContain(String key) {
        return jsonObject.has(key);
    }
}
