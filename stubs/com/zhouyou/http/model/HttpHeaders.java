// Stand-in for RxEasyHttp (com.zhouyou.http.model): request headers, in the order they were put.
package com.zhouyou.http.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(HttpHeaders headers) {
        putAll(headers);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void putAll(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(headersMap);
    }

    public String toJSONString() {
        return new JSONObject(headersMap).toString();
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headersMap + "}";
    }
}
