/*
 * Glide data fetcher that downloads a GlideUrl with OkHttp and hands the response body to Glide as
 * an InputStream. When the DNS mode is positive, it asks the DNS cache for a resolved URL and
 * sends the original host in a Host header. The model's own headers are then added to the request.
 * Glide calls loadData first and cleanup afterwards, and cleanup closes the stream and body that
 * fetch left open.
 */
package com.valsaro.minebex.imageloader;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.minebex.imageloader.okhttp.OkHttpImageConfig;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl model;
    private InputStream inputStream;
    private ResponseBody responseBody;
    /**
     * -1 means not yet read; the first fetch copies the global ImageRequest.dnsMode, and later
     * changes to that global do not affect this fetcher.
     */
    private int dnsMode = -1;

    public OkHttpFetcher(OkHttpClient client, GlideUrl model) {
        this.client = client;
        this.model = model;
    }

    /**
     * Any exception from fetch, including a non-2xx status, goes to onLoadFailed instead of being
     * thrown; on success the stream stays open until cleanup.
     */
    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            callback.onDataReady(fetch(priority));
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    private InputStream fetch(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder();

        if (dnsMode == -1) {
            dnsMode = ImageRequest.dnsMode;
        }

        // Zero or a negative mode requests the model URL as is; a positive mode looks the full URL
        // string up in the DNS cache and falls back to it on a miss.
        if (dnsMode <= 0) {
            requestBuilder.url(model.toStringUrl());
        } else {
            DnsCache cache = DnsCache.getInstance();
            DnsRecord[] records = cache.lookup(model.toStringUrl());
            if (records != null) {
                // Only the first record is used; an empty array would raise an index error that
                // loadData reports as a failure.
                DnsRecord record = records[0];
                //构造urlhost换成了ip map
                requestBuilder.url(record.url);
                // The request goes to the resolved address, so the original host name must travel
                // in the Host header.
                requestBuilder.addHeader("host", record.host);
            } else {
                requestBuilder.url(model.toStringUrl());
            }
        }

        //把model里传过来的label，设置到httprequest
        Map<String, String> headers = model.getHeaders();
        // Each model header is appended with addHeader, after any DNS host header.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();
        // The body is kept before the status check so cleanup can close it even when a failed
        // response throws below.
        responseBody = response.body();
        if (OkHttpImageConfig.isDebug()) {
            Log.d("OkHttpFetcher", request.urlString() + " -> " + response.code());
        }
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        // When the length is known, the wrapper turns a stream that ends early into an IOException
        // instead of a truncated image.
        inputStream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return inputStream;
    }

    @Override
    public void cleanup() {
        //释放资源
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            // Ignored, nothing we can do and we otherwise want to continue normally.
        }
        // Each close has its own try so a failure closing the stream still lets the body be
        // closed.
        try {
            if (responseBody != null) responseBody.close();
        } catch (IOException e) {
            // Ignored, nothing we can do and we otherwise want to continue normally.
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // The stream always comes over the network.
        return DataSource.REMOTE;
    }
}
