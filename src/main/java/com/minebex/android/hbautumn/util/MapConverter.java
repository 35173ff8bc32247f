package com.minebex.android.hbautumn.util;

import com.minebex.android.hbautumn.support.DataProcessor;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns render data into what Mustache reads: Maps and Lists, with whole numbers as Long (Gson
 * reads every JSON number as Double, which would print as "3.0"). The result then goes through the
 * DataProcessor set by AutumnInitializer.
 */
public final class MapConverter {

    public static DataProcessor config;

    public static Object convert(Object data) {
        Object converted = normalize(data instanceof JsonObject ? GsonHelper.toMap(data.toString()) : data);
        return config != null ? config.process(converted) : converted;
    }

    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return (long) d;
            }
        }
        return value;
    }
}
