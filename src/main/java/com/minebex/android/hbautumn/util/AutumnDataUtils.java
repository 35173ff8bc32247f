package com.minebex.android.hbautumn.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds template data from app objects.
 */
public final class AutumnDataUtils {

    /**
     * {key: data}, with data in its JSON form (lists and maps), e.g. a list of ads as {"ads": [...]}.
     */
    public static Map<String, Object> wrap(Object data, String key) {
        Map<String, Object> wrapped = new HashMap<>();
        wrapped.put(key, data == null ? null : GsonHelper.gson().fromJson(GsonHelper.gson().toJsonTree(data), Object.class));
        return wrapped;
    }
}
