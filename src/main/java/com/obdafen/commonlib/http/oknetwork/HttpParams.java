package com.obdafen.commonlib.http.oknetwork;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request: text fields, sent as form fields or a query string, and files,
 * sent as multipart parts. Both keep the order in which they were added.
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> mapParams = new LinkedHashMap<>();

    /**
     * A later value under the same key replaces the earlier one. A null value is not sent (callers
     * pass null for a field they leave unchanged, e.g. the intercom group's updateGroup).
     */
    public void add(String key, String value) {
        if (value == null) {
            params.remove(key);
            return;
        }
        params.put(key, value);
    }

    public void add(String key, File file) {
        mapParams.put(key, file);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getMapParams() {
        return mapParams;
    }
}
