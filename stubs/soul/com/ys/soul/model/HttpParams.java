/*
 * Stand-in for the Soul HTTP client's request params: see GetRequest.
 */
package com.ys.soul.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
