package com.obdafen.commonlib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {

    public static final Gson mGson = new Gson();

    private JsonUtils() {
    }

    /**
     * Parses json into clazz; null for empty or malformed text. For String.class the text is given
     * back as it is (a JSON string literal is unquoted), so a handler can read the raw result. For
     * Object.class (also what HttpHandler asks for when its type is a List&lt;Bean&gt;) an object or
     * array comes back as fastjson's JSONObject or JSONArray, whose toString() is the JSON text.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        if (clazz == String.class || clazz == Object.class) {
            String text = json.trim();
            if (clazz == Object.class && (text.startsWith("{") || text.startsWith("["))) {
                try {
                    return (T) com.alibaba.fastjson.JSON.parse(text);
                } catch (com.alibaba.fastjson.JSONException e) {
                    return (T) json;
                }
            }
            if (text.startsWith("\"")) {
                try {
                    return (T) mGson.fromJson(text, String.class);
                } catch (JsonParseException e) {
                    return (T) json;
                }
            }
            return (T) json;
        }
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            LogUtils.e("JsonUtils", "parseObject " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return mGson.toJson(object);
    }

    /**
     * The top-level members of a JSON object as a map (values as org.json reads them: String,
     * Integer, Long, Double, Boolean, JSONObject, JSONArray); null when json is not an object.
     */
    public static Map<String, Object> getMapForJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            LogUtils.e("JsonUtils", "getMapForJson failed: " + e.getMessage());
            return null;
        }
    }
}
