/*
 * Implements okhttp 2's InternalCache by forwarding each call to the internal cache of a Cache
 * stored under directory. That object is read through reflection from the private internalCache
 * field. When the field cannot be read, cache stays null and every method does nothing: get
 * returns null, so each lookup misses, and put returns null, so nothing is stored.
 */
package com.valsaro.minebex.netlibrary.cache;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.CacheRequest;
import com.squareup.okhttp.internal.http.CacheStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 请求的磁盘缓存，保存在 directory 下，最大 maxSize 字节；存取由 okhttp 的 Cache 完成
 * （okhttp 2.x 只在包内交出 Cache 的 InternalCache）。取不到时不缓存。
 */
public class DiskCache implements InternalCache {
    private final InternalCache cache;

    public DiskCache(File directory, long maxSize) {
        InternalCache internal = null;
        try {
            // Cache keeps its InternalCache in this field, and the Cache object built below stays
            // reachable only through it.
            Field field = Cache.class.getDeclaredField("internalCache");
            field.setAccessible(true);
            internal = (InternalCache) field.get(new Cache(directory, maxSize));
        } catch (ReflectiveOperationException e) {
            // Leaves internal null, which switches every method below to its no-op branch.
            e.printStackTrace();
        }
        cache = internal;
    }

    @Override
    public Response get(Request request) throws IOException {
        // A null result is a cache miss, so the call goes to the network.
        return cache != null ? cache.get(request) : null;
    }

    @Override
    public CacheRequest put(Response response) throws IOException {
        // Returning null tells okhttp not to write this response to the cache.
        return cache != null ? cache.put(response) : null;
    }

    @Override
    public void remove(Request request) throws IOException {
        if (cache != null) {
            cache.remove(request);
        }
    }

    @Override
    public void update(Response cached, Response network) throws IOException {
        if (cache != null) {
            cache.update(cached, network);
        }
    }

    @Override
    public void trackConditionalCacheHit() {
        if (cache != null) {
            cache.trackConditionalCacheHit();
        }
    }

    @Override
    public void trackResponse(CacheStrategy cacheStrategy) {
        if (cache != null) {
            cache.trackResponse(cacheStrategy);
        }
    }
}
