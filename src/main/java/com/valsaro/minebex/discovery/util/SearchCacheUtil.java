/*
 * Turns the cache time string into seconds, treating null, empty or unparsable text as 0.
 */
package com.valsaro.minebex.discovery.util;

import android.text.TextUtils;

/**
 * 搜索词缓存时长：接口返回的缓存秒数是字符串，解析不了时不缓存
 */
public final class SearchCacheUtil {

    public static int getCacheSeconds(String cacheTime) {
        if (TextUtils.isEmpty(cacheTime)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 300 " gives 300, while "5m" fails to parse and
            // gives 0.
            return Integer.parseInt(cacheTime.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
