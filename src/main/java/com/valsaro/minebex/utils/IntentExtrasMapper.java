/*
 * Flattens an Intent's extras into a string-to-string map by converting each non-null value with
 * String.valueOf, and returns null when there is no intent or no extras bundle.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IntentExtrasMapper {

    /**
     * 把一个Intent里的extras逐一取出，保存到map里面
     *
     * @param intent
     * @return
     */
    public static Map<String, String> getExtrasMap(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        Map<String, String> extrasMap = new HashMap<String, String>();
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            Object value = extras.get(key);
            // Keys whose value is null are dropped, so a bundle holding only null values gives an
            // empty map rather than null.
            if (value != null) {
                extrasMap.put(key, String.valueOf(value));
            }
        }
        return extrasMap;
    }

}
