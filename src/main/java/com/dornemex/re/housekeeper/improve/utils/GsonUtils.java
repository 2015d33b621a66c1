/*
 * Converts objects to and from JSON through one shared Gson instance.
 */
package com.dornemex.re.housekeeper.improve.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Class tokens lose type arguments, so generic targets need the Type overload.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * For generic types, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType().
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
