/*
 * Collects the parts of one HTTP call through chained setters and turns them into an okhttp 2
 * Request in build(). The body is chosen by type: GET moves form parameters into the query string,
 * POST, PUT and DELETE use a file, raw bytes or a form, and UPLOAD sends a multipart form as POST.
 * Each build() stores its result in mRequest. Results reach deliverResponse and deliverError,
 * which hand them to the callbacks in the order they were added.
 */
package com.valsaro.minebex.netlibrary;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 一次网络请求：地址、请求方式、请求头、请求体和缓存设置。
 * build() 生成 okhttp 的 Request，由 NetClient 发出；结果经 ResponseDispatcher 在主线程交给
 * deliverResponse / deliverError。
 */
public class NetRequest implements ResultDelivery {

    /**
     * FORM types the empty body used when no parameter survives; STREAM is the fallback type for
     * raw bytes and file parts.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    public enum RequestType {
        GET, POST, PUT, DELETE, UPLOAD
    }

    /**
     * 请求已结束（或被取消），之后到达的结果不再分发
     */
    public boolean isFinished;
    /**
     * 响应体是 msgpack 格式
     */
    public boolean useMsgPack;
    /**
     * 网络出错时读取缓存的响应
     */
    boolean mLoadCacheIfNetError;
    /**
     * 最近一次 build() 的结果，读缓存时用它做 key
     */
    Request mRequest;

    private String mUrl;
    private Object mTag;
    private int mCacheTime;
    private RequestType mType = RequestType.GET;
    private final Headers.Builder mHeaders = new Headers.Builder();
    /**
     * body(Map) and body(byte[]) clear each other, but neither clears mBodyFile; buildBody then
     * prefers the file, then the bytes, then the parameters.
     */
    private Map<String, Object> mBodyParams;
    private byte[] mBodyBytes;
    private File mBodyFile;
    private MediaType mBodyFileType;
    private final List<NetCallback> mCallbacks = new ArrayList<>();

    public NetRequest url(String url) {
        mUrl = url;
        return this;
    }

    public String url() {
        return mUrl;
    }

    /**
     * 同名的头只保留最后一次设置的值，请求重发时再次 build() 不会重复添加
     */
    public NetRequest addHeader(String name, String value) {
        if (name != null && value != null) {
            mHeaders.set(name, value);
        }
        return this;
    }

    public NetRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object tag() {
        return mTag;
    }

    /**
     * 缓存时间（秒）：大于 0 时在这段时间内可直接使用缓存的响应；小于 0 时只走网络
     */
    public NetRequest cacheTime(int cacheTime) {
        // The default of 0 leaves the request's cache control untouched, so okhttp follows the
        // server's headers.
        mCacheTime = cacheTime;
        return this;
    }

    public NetRequest type(RequestType type) {
        mType = type;
        return this;
    }

    public RequestType type() {
        return mType;
    }

    /**
     * 表单参数（GET 时拼在地址的查询串里）；UPLOAD 时值为 File 的项作为文件上传
     */
    public NetRequest body(Map<String, Object> params) {
        mBodyParams = params;
        mBodyBytes = null;
        return this;
    }

    public NetRequest body(byte[] bytes) {
        mBodyBytes = bytes;
        mBodyParams = null;
        return this;
    }

    /**
     * 请求体为整个文件（PUT 上传），类型见 contentType
     */
    public NetRequest file(File file) {
        mBodyFile = file;
        return this;
    }

    /**
     * 文件请求体的类型
     */
    public NetRequest contentType(okhttp3.MediaType contentType) {
        // The okhttp3 type is copied into an okhttp 2 type through its string form, for example
        // image/jpeg; null clears it, so buildBody falls back to the Content-Type header and then
        // to octet-stream.
        mBodyFileType = contentType != null ? MediaType.parse(contentType.toString()) : null;
        return this;
    }

    public NetRequest addCallback(NetCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
        return this;
    }

    public NetRequest loadCacheIfNetError() {
        mLoadCacheIfNetError = true;
        return this;
    }

    public Request build() {
        // headers() replaces the builder's headers with a snapshot, so headers added after this
        // call do not reach this Request.
        Request.Builder builder = new Request.Builder().url(mUrl).headers(mHeaders.build());
        if (mTag != null) {
            builder.tag(mTag);
        }
        if (mCacheTime > 0) {
            // cacheTime 60, for example, sends Cache-Control max-age=60.
            builder.cacheControl(new CacheControl.Builder().maxAge(mCacheTime, TimeUnit.SECONDS).build());
        } else if (mCacheTime < 0) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        switch (mType) {
            case POST:
                builder.post(buildBody());
                break;
            case PUT:
                builder.put(buildBody());
                break;
            case DELETE:
                builder.delete(buildBody());
                break;
            case UPLOAD:
                // UPLOAD goes out as a POST carrying the multipart body.
                builder.post(buildMultipartBody());
                break;
            default:
                // The later url() call replaces the one set above; bytes and file are ignored for
                // GET.
                builder.url(urlWithQuery()).get();
                break;
        }
        // Every build() replaces the stored request, so it always matches the last call.
        mRequest = builder.build();
        return mRequest;
    }

    /**
     * GET 没有请求体：表单参数编码后追加在地址已有的查询串之后
     */
    private HttpUrl urlWithQuery() {
        // mUrl must be an absolute http or https URL, because HttpUrl.parse returns null for
        // anything else.
        HttpUrl.Builder url = HttpUrl.parse(mUrl).newBuilder();
        if (mBodyParams != null) {
            for (Map.Entry<String, Object> entry : mBodyParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return url.build();
    }

    private RequestBody buildBody() {
        // An explicit Content-Type header types the byte or file body when no file type was set.
        String contentType = mHeaders.get("Content-Type");
        MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
        if (mBodyFile != null) {
            return RequestBody.create(mBodyFileType != null ? mBodyFileType : mediaType != null ? mediaType : STREAM, mBodyFile);
        }
        if (mBodyBytes != null) {
            return RequestBody.create(mediaType != null ? mediaType : STREAM, mBodyBytes);
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        // Tracks whether any entry survived the null checks, which decides between the form and an
        // empty body.
        boolean empty = true;
        if (mBodyParams != null) {
            for (Map.Entry<String, Object> entry : mBodyParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                    empty = false;
                }
            }
        }
        // okhttp 2 refuses a form with no parts and a POST without a body, so an empty typed body
        // is sent instead.
        return empty ? RequestBody.create(FORM, new byte[0]) : form.build();
    }

    private RequestBody buildMultipartBody() {
        // Raw bytes are sent as a plain octet-stream body rather than as a multipart form, and the
        // parameters are ignored.
        if (mBodyBytes != null) {
            return RequestBody.create(STREAM, mBodyBytes);
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        boolean empty = true;
        if (mBodyParams != null) {
            for (Map.Entry<String, Object> entry : mBodyParams.entrySet()) {
                Object value = entry.getValue();
                if (entry.getKey() == null || value == null) {
                    continue;
                }
                if (value instanceof File) {
                    File file = (File) value;
                    // A File value becomes a file part named after the file, so {avatar=File
                    // a.png, uid=7} gives a file part avatar with filename a.png and a text part
                    // uid=7.
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(STREAM, file));
                } else if (value instanceof byte[]) {
                    // A byte array has no file name, so the key doubles as the filename.
                    multipart.addFormDataPart(entry.getKey(), entry.getKey(), RequestBody.create(STREAM, (byte[]) value));
                } else {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
                empty = false;
            }
        }
        // The multipart builder also refuses zero parts, so an empty body is used.
        return empty ? RequestBody.create(FORM, new byte[0]) : multipart.build();
    }

    public boolean isFinish() {
        return isFinished;
    }

    /**
     * 结束请求，之后到达的结果不再分发
     */
    public void finish() {
        // Only sets the flag; deliverResponse and deliverError here do not check it.
        isFinished = true;
    }

    /**
     * 收到响应；body 是已读出的响应体文本。交给 addCallback 加入的回调，子类重写以解析结果
     */
    @Override
    public void deliverResponse(Response response, String body) {
        // Callbacks run in the order they were added; with none registered the result is dropped.
        for (NetCallback callback : mCallbacks) {
            callback.deliverResponse(response, body);
        }
    }

    @Override
    public void deliverError(Exception e) {
        for (NetCallback callback : mCallbacks) {
            callback.deliverError(e);
        }
    }
}
