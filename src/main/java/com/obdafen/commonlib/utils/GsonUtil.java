/*
 * Converts between JSON text and Java objects through one shared Gson instance, building
 * parameterized Type objects at run time so lists and maps keep their element class despite
 * erasure.
 */
package com.obdafen.commonlib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * 转成json
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 转成bean
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = gson.fromJson(gsonString, cls);
        return t;
    }

    /**
     * 转成list
     * 解决泛型问题
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // List.class plus cls gives the runtime type List of cls; List.class alone would leave
        // JSON objects as Gson's default maps instead of cls instances.
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        List<T> list = gson.fromJson(json, type);
        return list;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> mList = new ArrayList<>();
        // Parses to a tree first and converts element by element; input that is not a JSON array
        // makes getAsJsonArray throw IllegalStateException.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    /**
     * 转成list中有map的
     */
    public static <T> List<Map<String, T>> toListMap(String gsonString, Class<T> cls) {
        // Builds the nested type List of Map from String to cls; for example [{"a":1}] with
        // Integer.class gives one map holding a mapped to 1.
        List<Map<String, T>> list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class,
                TypeToken.getParameterized(Map.class, String.class, cls).getType()).getType());
        return list;
    }

    /**
     * 转成map的
     */
    public static <T> Map<String, T> toMap(String gsonString, Class<T> cls) {
        Map<String, T> map = gson.fromJson(gsonString,
                TypeToken.getParameterized(Map.class, String.class, cls).getType());
        return map;
    }

}
