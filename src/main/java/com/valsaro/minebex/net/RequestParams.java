/*
 * Collects string key/value pairs and renders them either as a key-sorted concatenation with no
 * separators or as a URL-encoded query string, backed by a concurrent map so adds can come from
 * several threads.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An extends util Params for Request
 */
public class RequestParams {
    private Map<String, String> params;

    public RequestParams() {
        params = new ConcurrentHashMap<>();
    }

    public void addParam(String key, String value) {
        // Pairs with a null key or value are skipped silently, which also keeps ConcurrentHashMap
        // from throwing on nulls.
        if (key != null && value != null)
            params.put(key, value);
    }

    /**
     * Keys are sorted in natural string order and joined with their values directly, so {b=2, a=1}
     * gives "a1b2" with no encoding.
     */
    private String sortedParamString() {
        StringBuilder sb = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; ++i) {
            sb.append(keys[i])
                    .append(params.get(keys[i]));
        }
        return sb.toString();
    }

    private String buildQueryString() throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // Hash-map iteration order is unspecified, so the order of pairs in the query string can
        // vary between calls.
        for (String name : params.keySet()) {
            String encodedName = URLEncoder.encode(name, "UTF-8");
            String encodedValue = URLEncoder.encode(params.get(name), "UTF-8");
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(encodedName);
            result.append("=");
            result.append(encodedValue);
        }
        return result.toString();
    }

    public String toParamString(boolean isSorted) {
        String result = "";
        if (isSorted) {
            result = sortedParamString();
        } else {
            try {
                result = buildQueryString();
            } catch (UnsupportedEncodingException e) {
            }
        }
        return result;
    }
}
