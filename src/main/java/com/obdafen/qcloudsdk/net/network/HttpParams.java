package com.obdafen.qcloudsdk.net.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one request, in the order they were added; a later value under the same key
 * replaces the earlier one.
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
