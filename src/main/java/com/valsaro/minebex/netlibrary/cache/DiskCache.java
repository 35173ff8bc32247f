package com.valsaro.minebex.netlibrary.cache;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.CacheRequest;
import com.squareup.okhttp.internal.http.CacheStrategy;

import java.io.File;
import java.io.IOException;

/**
 * 请求的磁盘缓存，保存在 directory 下，最大 maxSize 字节；存取由 okhttp 的 Cache 完成。
 */
public class DiskCache implements InternalCache {
    private final InternalCache cache;

    public DiskCache(File directory, long maxSize) {
        OkHttpClient owner = new OkHttpClient();
        owner.setCache(new Cache(directory, maxSize));
        cache = Internal.instance.internalCache(owner);
    }

    @Override
    public Response get(Request request) throws IOException {
        return cache.get(request);
    }

    @Override
    public CacheRequest put(Response response) throws IOException {
        return cache.put(response);
    }

    @Override
    public void remove(Request request) throws IOException {
        cache.remove(request);
    }

    @Override
    public void update(Response cached, Response network) throws IOException {
        cache.update(cached, network);
    }

    @Override
    public void trackConditionalCacheHit() {
        cache.trackConditionalCacheHit();
    }

    @Override
    public void trackResponse(CacheStrategy cacheStrategy) {
        cache.trackResponse(cacheStrategy);
    }
}
