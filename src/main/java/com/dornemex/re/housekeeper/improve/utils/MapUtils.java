package com.dornemex.re.housekeeper.improve.utils;

import java.util.Map;

/**
 * Helpers for request parameter maps.
 */
public class MapUtils {

    /**
     * Puts the value unless it is null, so a field the entity lacks is left out of the request.
     */
    public static void putString(Map<String, String> map, String key, String value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }
}
