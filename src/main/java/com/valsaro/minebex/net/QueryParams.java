/*
 * Collects string key/value pairs, dropping any pair with a null key or value. It renders them
 * either as a sorted plain concatenation or as a URL-encoded query string.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QueryParams {

    /**
     * ConcurrentHashMap allows concurrent put calls and rejects nulls, which put screens out
     * first.
     */
    private Map<String, String> params = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Keys are sorted in natural String order, and each is followed directly by its value with no
     * separators, so {b=2, a=1} gives a1b2.
     */
    private String buildSortedString() {
        StringBuilder builder = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            builder.append(key).append(params.get(key));
        }
        return builder.toString();
    }

    private String buildEncodedString() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        // Order follows map iteration, which is unspecified. Keys and values are form-encoded in
        // UTF-8, so a space becomes +.
        for (String key : params.keySet()) {
            String encodedKey = URLEncoder.encode(key, "UTF-8");
            String value = URLEncoder.encode(params.get(key), "UTF-8");
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(encodedKey).append("=").append(value);
        }
        return builder.toString();
    }

    public String buildQuery(boolean sorted) {
        if (sorted) {
            return buildSortedString();
        } else {
            try {
                return buildEncodedString();
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }
}
