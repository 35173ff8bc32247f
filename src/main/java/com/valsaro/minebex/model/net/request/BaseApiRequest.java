/*
 * Builds and sends one HTTP call and parses its JSON answer into the subclass's type argument T.
 * The result is returned directly when synchronous, or given to the ApiRequestListener through the
 * shared ResponseDelivery when asynchronous. execute checks blockMap and the APK checks, then
 * builds a signed gateway URL or a REST URL, optionally resolved through DnsCache. handlerResponse
 * refreshes blockMap from a block_list header and maps HTTP failures to messages, falling back to
 * OkHttp's cache. It turns err_code bodies into ApiError, parking the request in reSendRequest for
 * ApiHandler when err_code is "200" with data. blockMap, reSendRequest, mDelivery and handler are
 * static and shared by every request.
 */
package com.valsaro.minebex.model.net.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.net.ApiBlock;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.InvalidApkError;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.net.ResponseDelivery;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.minebex.netlibrary.NetClient;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MyCall;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.RealResponseBody;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.GzipSource;
import okio.Okio;

/**
 * 通用的网络请求，泛型是请求得到的响应对应的模型类
 */
public class BaseApiRequest<T> implements BaseRequest<T> {

    /**
     * POST, PUT and DELETE send getParams() as a form-encoded body; GET and any other value send
     * no body.
     */
    public enum RequestType {
        GET,
        POST,
        PUT,
        DELETE
    }

    private static final String TAG = "OkHttp";
    /**
     * Set only by showDebugLog; when true, handlerResponse pretty-prints the body as JSON instead
     * of writing it to the plain debug log.
     */
    private boolean isPrintDebugLog = false;
    /**
     * 网关api
     */
    public static final int GATEWAY_API = 0;
    /**
     * rest api
     */
    public static final int REST_GET_API = 1;

    /**
     * Logger.dailyApiFlag is read each time an instance is built and picks one of the two gateway
     * hosts; the constructor copies this into mHost.
     */
    protected final String HOST = Logger.dailyApiFlag ? "http://daily-api.mall.example/gateway/route" : "http://api.mall.example/gateway/route";
    /**
     * Base for the REST route constants below; each is a path appended to REST_HOST or to another
     * of these constants.
     */
    protected final String REST_HOST = Logger.dailyApiFlag ? "http://daily-sapi.mall.example" : "http://sapi.mall.example";
    protected final String REST_HOST_MARTSHOW = REST_HOST + "/martshow";
    protected final String REST_HOST_ITEM = REST_HOST + "/item";
	protected final String REST_HOST_TUAN = REST_HOST + "/tuan";
	protected final String REST_HOST_YOUPIN = REST_HOST + "/youpin";
	protected final String REST_HOST_OVERSEA = REST_HOST + "/oversea";
    protected final String REST_HOST_BIGBRAND_ONLINE = REST_HOST + "/bigbrand";
	protected final String REST_HOST_BIGBRAND_TOMORROW = REST_HOST_BIGBRAND_ONLINE + "/tomorrow";
	protected final String REST_HOST_OVERSEA_BRAND = REST_HOST_OVERSEA + "/brand";
	protected final String REST_HOST_OVERSEA_BRAND_ITEM = REST_HOST_OVERSEA_BRAND + "/item";
    protected final String REST_HOST_OVERSEA_PROMOTION = REST_HOST_OVERSEA + "/promotion";
    protected final String REST_HOST_DAILY_TEN = REST_HOST_ITEM + "/dailyten";
    protected final String REST_HOST_OVERSEA_SEARCH = REST_HOST_OVERSEA + "/search";
    protected final String REST_HOST_MART_GROUP = REST_HOST + "/martgroup";
    // 查看更多海外品牌
    protected final String REST_HOST_MORE_OVERSEA_BRAND = REST_HOST + "/oversea/all_brand";

    /**
     * getUrl appends the URL-encoded JSON naming mApiMethod to this proxy address in mock mode.
     */
    private final String REST_HOST_DEBUG_MOCK = "http://daily.fed.mall.example/proxy?mock=";

    //新风尚
    protected final String REST_HOST_NEWFASHION = REST_HOST + "/martshow/mart_new_arrival";
    protected final String REST_HOST_TUAN_SEARCH_BY_TAG = REST_HOST_TUAN + "/search_by_tag";

    /**
     * Replaced whenever any response carries a non-empty block_list header, and read by
     * blockRequest before every send; it stays null until the first such header arrives.
     */
    public static Map<String, ApiBlock> blockMap;
    /**
     * Set by handlerResponse when a verification is requested; ApiHandler message 1 re-queues it
     * and clears it.
     */
    static BaseApiRequest reSendRequest;
    private boolean mIsMock;
    /**
     * Built once by generateUrl and reused while non-empty. The gateway timestamp, sign and
     * parameters therefore stay as they were on the first build, unless mock mode overwrites the
     * field.
     */
    private String mUrl;
    protected String mHost;

    /**
     * Built on a main-looper Handler; async responses, cache hits and errors reach the listener
     * through it.
     */
    static ResponseDelivery mDelivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));
    public static Handler handler = new ApiHandler(Looper.getMainLooper());

    /**
     * GATEWAY_API by default; REST_GET_API makes generateUrl use generateRestUrl instead of
     * generateGateUrl.
     */
    protected int mApiType = GATEWAY_API;

    /**
     * url参数与实体参数
     */
    public Map<String, Object> mUrlParams;
    /**
     * mEntityParams become the form body of POST, PUT and DELETE. mUrlParams go into the gateway
     * query string and, as values only, into the cache key.
     */
    public Map<String, Object> mEntityParams;
    public String mApiMethod;
    public RequestType mRequestType = RequestType.GET;
    public String mCacheKey;

    /**
     * Like the other deprecated setters below, this changes nothing and only returns this for
     * chaining.
     */
    @Deprecated
    public BaseApiRequest setUseCacheForDisplay(boolean isUsed) {
        return this;
    }

    @Deprecated
    public BaseApiRequest setCacheExpires(long time) {
        return this;
    }

    //网络失败时是否使用缓存
    private boolean mUseCacheIfNetError = true;

    @Deprecated
    public BaseApiRequest setTarget(Class<T> clz) {
        return this;
    }

    @Deprecated
    public BaseApiRequest setSupportCache(boolean supportCache) {
        return this;
    }
    /**
     * Seconds of staleness allowed for a cached answer; the default 0 makes generateCacheControl
     * force the network.
     */
    private int mCacheTime;
    /**
     * When false, tryLoadCacheIfNetFail returns null at once, so every failure goes straight to
     * the error path.
     */
    public BaseApiRequest setUseCacheIfNetError(boolean useCacheIfNetError) {
        mUseCacheIfNetError = useCacheIfNetError;
        return this;
    }

    /**
     * 设置缓存缓存时间，到期网络失败时使用缓存
     *
     * @param cacheTime second
     */
    public BaseApiRequest setCacheTime(int cacheTime) {
        // A zero argument is ignored, so once set, the cache time cannot be put back to 0 through
        // this setter.
        if (cacheTime != 0) {
            mCacheTime = cacheTime;
        }
        return this;
    }

    public BaseApiRequest() {
        mUrlParams = new HashMap<>();
        mEntityParams = new HashMap<>();
        mHost = HOST;
    }

    /**
     * 覆盖此方法以传递自定的请求参数
     */
    protected byte[] getParams() {
        // The default body is mEntityParams encoded as UTF-8; subclasses can return their own
        // bytes.
        return encodeParameters(mEntityParams, "UTF-8");
    }

    /**
     * 参数编码
     */
    private byte[] encodeParameters(Map<String, Object> params, String paramsEncoding) {
        // Emits key=value& per entry, in HashMap order, and then drops the last '&'. For example,
        // {a=1, b="x y"} gives a=1&b=x+y. A null value becomes the text "null". Empty params or an
        // unsupported encoding yield an empty array.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(String.valueOf(entry.getValue()), paramsEncoding));
                encodedParams.append('&');
            }
            int length = encodedParams.length();
            if (length > 0) {
                return encodedParams.substring(0, length - 1).getBytes(paramsEncoding);
            }
            return new byte[0];
        } catch (UnsupportedEncodingException uee) {
            return new byte[0];
        }
    }

    private String mAnnotationName;

    /**
     * 设置请求方法
     */
    public BaseApiRequest setApiMethod(String method) {
        mApiMethod = method;
        return this;
    }

    protected BaseApiRequest setApiType(int type) {
        mApiType = type;
        return this;
    }

    /**
     * The URL is built only while mUrl is empty, so later calls return the cached string.
     */
    protected String generateUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mApiType == REST_GET_API) {// restful api接口
                mUrl = generateRestUrl();
            } else {// 网关接口
                mUrl = generateGateUrl();
            }
        }
        return mUrl;
    }

    private String getUrl() {
        // Mock mode needs Logger.enabled, mIsMock and a method together. It forces mRequestType to
        // GET and points mUrl at the mock proxy. If encoding fails, mUrl keeps its previous value.
        if (Logger.enabled && mIsMock && !TextUtils.isEmpty(mApiMethod)) {
            mRequestType = RequestType.GET;
            String body = "{\n" +
                    "    \"author\": \"mall_android\",\n" +
                    "    \"url\": \"" + mApiMethod + "\"\n" +
                    "}";
            try {
                mUrl = REST_HOST_DEBUG_MOCK + URLEncoder.encode(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return mUrl;
        } else {
            return generateUrl();
        }
    }

    /**
     * 获取路由地址， 用于restful api
     */
    protected String getRestUrl() {
        return REST_HOST;
    }

    /**
     * Built lazily once. The same string is the OkHttp tag that finish() cancels by.
     */
    public String getCacheKey() {
        if(TextUtils.isEmpty(mCacheKey)) {
            mCacheKey = generateCacheKey();// request.getTag() 用于请求过滤
        }
        return mCacheKey;
    }

    /**
     * Starts from mApiMethod, or, when there is no method, from the hash of getRestUrl(). It then
     * appends "_" plus each URL param value: method "a.b" with {page=2} gives "a.b_2". Keys are
     * not included, and HashMap order decides the sequence.
     */
    protected String generateCacheKey() {
        StringBuilder urlBuilder = new StringBuilder(TextUtils.isEmpty(mApiMethod) ? String.valueOf(getRestUrl().hashCode
                ()) : mApiMethod);
        if (mUrlParams != null) {
            for (Map.Entry<String, Object> item : mUrlParams.entrySet()){
                urlBuilder.append("_").append(item.getValue());
            }
        }
        return urlBuilder.toString();
    }

    /**
     * With mCacheTime 60, a cached answer up to 60 seconds past its freshness is acceptable; with
     * 0, the call must go to the network.
     */
    protected CacheControl generateCacheControl() {
        if (mCacheTime != 0) {
            CacheControl.Builder builder = new CacheControl.Builder();
            builder.maxStale(mCacheTime, TimeUnit.SECONDS);
            return builder.build();
        }
        return CacheControl.FORCE_NETWORK;
    }


    /**
     * 设置请求类型
     */
    public final void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    public final void showDebugLog() {
        isPrintDebugLog = true;
    }

    /**
     * 设置request回掉事件
     *
     * @param listener
     */
    @Override
    public BaseApiRequest setRequestListener(ApiRequestListener<T> listener) {
        mRequestListener = listener;
        return this;
    }

    @Override
    public ApiRequestListener getRequestListener() {
        return mRequestListener;
    }

    public ApiRequestListener<T> mRequestListener;

    /**
     * Synchronous by default: the parsed result or null is returned, and no async delivery is
     * used.
     */
    public T execute() {
        return execute(false);
    }

    @Override
    public String getTag() {
        return getCacheKey();
    }

    @Override
    public T execute(boolean async) {
        T result = null;
        // Reset so that a request finished earlier, or parked for verification, counts as live
        // again.
        isFinished = false;
        try {
            // A blocked method, or a failing signature or package check, ends the request here.
            // Only async callers get deliverError; both modes call finish() and return null.
            blockRequest();
            //检查被侵持标示位
            if (!DeviceInfo.checkApkSign() || !DeviceInfo.checkPackage())
                throw new InvalidApkError();
        } catch (Exception e) {
            if (async) {
                deliverError(e);
            }
            finish();
            return null;
        }

        Request.Builder builder = new Request.Builder();
        builder.addHeader("User-Agent", String.format("Mall/%s (Android)", DeviceInfo.getVersionName(MineBexApplication.getApp())));

        // In this debug mode the URL is used as is, DnsCache is skipped, and an HX-BETA cookie
        // carrying Logger.tag is added.
        if (Logger.printStack) {
            builder.url(getUrl());
            builder.addHeader("Cookie", "HX-BETA=" + Logger.tag);
        } else {
            int netType = NetworkUtils.getNetworkType(MineBexApplication.getApp(), true);
            // Network types 3 and 5, or a DNS type of 0 in the config, bypass DnsCache.
            if (netType == 3 || netType == 5 || ConfigManager.getInstance().getDnsType() == 0) {// 部分网络类型或关闭了HttpDns时直接请求
                builder.url(getUrl());
            } else {
                // On a hit, the first record's url replaces the address and its host goes into the
                // Host header; a null result falls back to the plain URL.
                DnsRecord hostAddress[] = DnsCache.getInstance().lookup(getUrl());
                if (hostAddress != null) {
                    DnsRecord ipInfo = hostAddress[0];
                    builder.url(ipInfo.url);
                    builder.header("host", ipInfo.host);
                } else {
                    builder.url(getUrl());
                }
            }
        }
        // The tag equals the cache key, which finish() passes to NetClient to cancel this call.
        builder.tag(generateCacheKey());
        builder.cacheControl(generateCacheControl());

        // One form-encoded media type is shared by the three verbs that carry a body.
        MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/x-www-form-urlencoded");
        switch (mRequestType) {
            case POST:
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                builder.post(RequestBody.create(MEDIA_TYPE_MARKDOWN, getParams()));
                break;
            case PUT:
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                builder.put(RequestBody.create(MEDIA_TYPE_MARKDOWN, getParams()));
                break;
            case DELETE:
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                builder.delete(RequestBody.create(MEDIA_TYPE_MARKDOWN, getParams()));
                break;
            case GET:
            default:
                builder.addHeader("Content-Type", "text/json");
                builder.get();
                break;
        }
        Request request = builder.build();
        Logger.debug(TAG, request.urlString());

        // Async: ResponseCallback later routes the outcome through handlerResponse or the cache
        // fallback, and this method returns null. An exception while enqueuing is caught and
        // dropped, and no listener callback follows it.
        if (async) {
            try {
                new MyCall(NetClient.getClient(), request).enqueue(new ResponseCallback(this));
            } catch (Exception ex) {
                // ignore
            }
        } else {
            // Sync: any exception, including a parse error thrown inside handlerResponse, falls
            // back to a cached answer or to null.
            Call call = new MyCall(NetClient.getClient(), request);
            try {
                Response response = call.execute();
                result = handlerResponse(response, false);
            } catch (Exception e) {
                result = tryLoadCacheIfNetFail(request, e, false);
            }
        }
        return result;
    }

    protected BaseApiRequest setMock(boolean mock) {
        mIsMock = mock;
        return this;
    }


    /**
     * Set by finish() and when the request is parked for verification; cleared at the start of
     * execute and by ApiHandler before re-queuing.
     */
    public boolean isFinished;

    @Override
    public boolean isFinish() {
        return isFinished;
    }


    @Override
    public boolean needCancelLast() {
        return false;
    }

    /**
     * Reads the body once. Returns the parsed T, a cached T, or null; in async mode it also posts
     * the outcome through mDelivery.
     */
    final T handlerResponse(Response response, boolean async) throws IOException {
        // Any response, successful or not, can replace the shared blockMap.
        String blockStr = response.header("block_list");
        if (!TextUtils.isEmpty(blockStr)) {
            // The token hands Gson the full Map<String, ApiBlock> type.
            Type t = new BlockMapTypeToken(this).getType();
            blockMap = (Map<String, ApiBlock>) JsonUtils.fromJsonType(blockStr, t);
        }

        if (!response.isSuccessful()) {
            if (!TextUtils.isEmpty(response.message())) {
                Logger.debug(TAG, response.message());
            }
            ApiError error = new ApiError("");
            // 可能被劫持
            if (response.isRedirect()) {
                error.message = "当前服务被运营商劫持";
            } else {
                switch (response.code()) {
                    case 408:
                    case 504:
                        error.message = MineBexApplication.getApp().getString(R.string.error_timeout);
                        break;
                    case 500:
                    case 501:
                    case 502:
                    case 503:
                        error.message = "服务器压力太大，请稍后再试";
                        break;
                    case 400:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                        error.message = "您的请求被服务器拒绝";
                        break;
                    default:
                        error.message = MineBexApplication.getApp().getString(R.string.error_common);
                        break;
                }
            }
            // The cache is tried first. The failure goes to analytics whenever a message is set,
            // and async listeners get the error only when no cached result was delivered.
            T result = tryLoadCacheIfNetFail(response.request(), error, async);
            if (!TextUtils.isEmpty(error.message)) {
                uploadException(response.request().urlString(), new IOException(error.message));
            }
            if (async && result == null) {
                mDelivery.postError(this, error);
            }
            return result;
        }

        // string() consumes the body, so this is its only read.
        String body = response.body().string();
        if (!TextUtils.isEmpty(body)) {
            if(isPrintDebugLog){
                com.orhanobut.logger.Logger.t(TAG).json(body);
            }else{
                Logger.debug(TAG, body);
            }
        }

        // An empty body, or any body whose text contains err_code, is treated as an error whatever
        // the HTTP status; the test is a plain substring match.
        if (TextUtils.isEmpty(body) || body.contains("err_code")) {
            ApiError error = new ApiError(body);
            // 如果是200重发
            if (error.data != null && TextUtils.equals(error.err_code, "200")) {
                reSendRequest = this;
                isFinished = true;
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = error.data;
                handler.removeMessages(0);
                handler.sendMessage(msg);
            } else {
                // This error is posted whether or not the call was async, and null is returned.
                mDelivery.postError(this, error);
            }
            return null;
        } else {
            T parsedResponse = jsonParse(body);
            if (async) {
                mDelivery.postResponse(this, parsedResponse);
            }
            return parsedResponse;
        }
    }

    /**
     * Overridable; the default parses with the type from getType().
     */
    protected T jsonParse(String body) {
        Type t = getType();
        return JsonUtils.fromJsonType(body, t);
    }

    /**
     * Looks the request up in OkHttp's internal cache through Internal.instance. A hit is unzipped
     * and parsed, and for async calls it is posted as a cache response carrying the original
     * exception. A miss, a disabled flag, or any exception while reading gives null.
     */
    final T tryLoadCacheIfNetFail(Request request, Exception e, boolean async) {
        if (mUseCacheIfNetError) {
            try {
                InternalCache internalCache = Internal.instance.internalCache(NetClient.getClient());
                Response cacheResp = null;
                if (internalCache != null) {
                    cacheResp = internalCache.get(request);
                }
                if(cacheResp != null) {
                    // 缓存内容可能经过gzip压缩，读缓存需要解压一下
                    String body = unzip(cacheResp).body().string();
                    T result = jsonParse(body);
                    if (async) {
                        mDelivery.postCacheResponse(this, result, e);
                    }
                    return result;
                }
            } catch (Exception ignore) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Only gzip bodies are wrapped. Content-Encoding and Content-Length are removed because they
     * describe the compressed bytes, not the decompressed stream.
     */
    private Response unzip(Response response) throws IOException {
        // Content-Encoding: gzip
        if (!"gzip".equalsIgnoreCase(response.header("Content-Encoding")) || response.body() == null) {
            return response;
        }

        GzipSource responseBody = new GzipSource(response.body().source());

        Headers strippedHeaders = response.headers().newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build();
        return response.newBuilder()
                .headers(strippedHeaders)
                .body(new RealResponseBody(strippedHeaders, Okio.buffer(responseBody)))
                .build();
    }

    /**
     * Sends nothing while offline. The event text is the URL host, a space, then the message: host
     * h with "timeout" gives "h timeout".
     */
    final void uploadException(String url, Exception e) {
        if (ToastUtils.isNetworkAvailable(MineBexApplication.getApp())) {
            Uri uri = Uri.parse(url);
            StringBuilder sb = new StringBuilder();
            sb.append(uri.getHost()).append(" ").append(e.getMessage());
            MobclickAgent.onEvent(MineBexApplication.getApp(), "kUrlLoadFailed", sb.toString());
        }
    }

    /**
     * Reads T from the direct superclass of the runtime class, so class X extends
     * BaseApiRequest<Foo> yields Foo. Creating BaseApiRequest itself, or subclassing a non-generic
     * subclass, makes the superclass a plain Class, and this throws.
     */
    public Type getType() {
        Type t = this.getClass().getGenericSuperclass();
        if (t instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType p = (ParameterizedType) t;
        return p.getActualTypeArguments()[0];
    }

    /**
     * Cancels OkHttp calls tagged with the cache key. Nulling the listener makes later deliveries
     * call nothing.
     */
    @Override
    public void finish() {
        NetClient.getClient().cancel(getCacheKey());
        isFinished = true;
        mRequestListener = null;
    }

    private int mLoadingType;

    @Override
    public int getLoadingType(){
        return mLoadingType;
    }

    public void setLoadingType(int loadingType) {
        mLoadingType = loadingType;
    }

    @Override
    public String getLoadingText() {
        return "加载中...";
    }

    /**
     * 调试使用，可以设置一个标签用来标识这次请求来自哪里
     *
     * @param name
     */
    public void setCallBackAnnotation(String name) {
        mAnnotationName = name;
    }

    @Override
    public String getCallBackAnnotation() {
        // Defaults to the runtime class's simple name when no label was set.
        return TextUtils.isEmpty(mAnnotationName) ? this.getClass().getSimpleName() : mAnnotationName;
    }

    /**
     * Block处理
     */
    private void blockRequest() throws ApiError {
        if (blockMap != null && !TextUtils.isEmpty(mApiMethod) && blockMap.containsKey(mApiMethod)) {
            ApiBlock block = blockMap.get(mApiMethod);
            long time = TimeUtils.elapsedSince(0L);
            if (time > block.gmt_begin && time < block.gmt_end) {
                ApiError apiError = new ApiError("");
                apiError.err_code = "0517";
                throw apiError;
            }
        }
    }

    /**
     * 生成rest接口地址
     */
    private String generateRestUrl() {
        String abUrl = null;
        MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
        String id_key = null;
        String host = getRestUrl();
        boolean hit = false;
        // userId为0表示未登陆
        if (MineBexApplication.getApp().isLogin() && !TextUtils.isEmpty(mApiMethod) && userInfo.mUId != 0) {
            List<AbTest> abTestList = ConfigManager.getInstance().getAbTest();
            if (abTestList != null) {
                // Only the first AbTest whose method matches is evaluated, because of the break
                // below.
                for (AbTest abTest : abTestList) {
                    if (TextUtils.equals(mApiMethod, abTest.method)) {
                        if (abTest.modes != null && abTest.modes.length == 2) {
                            int start = abTest.modes[0];
                            int end = abTest.modes[1];
                            // The bucket is uid modulo ab_test_mode, or 100 when that is 0. For
                            // uid 1234 with mode 0 the bucket is 34, which hits modes {20, 50}
                            // because 20 < 34 < 50; both bounds are exclusive.
                            int mode = userInfo.mUId % (abTest.ab_test_mode == 0 ? 100 : abTest.ab_test_mode);
                            if (mode > start && mode < end) {
                                id_key = SecurityUtils.desEncrypt(String.valueOf(userInfo.mUId));
                                hit = true;
                            } else {
                                hit = false;
                                // 不命中实验,什么都不用拼
                            }
                        }
                        break;
                    }
                }
            }
        }
        if (hit) {
            // The id is joined with '&' when the host already has a query, otherwise with '?'.
            abUrl = host.contains("?") ? "&id=" + id_key : "?id=" + id_key;
        }

        if (!TextUtils.isEmpty(abUrl)) {
            host = host + abUrl;
            // When an A/B id was appended, a URL on the production REST host is moved to the
            // alternate host in the literal.
            if (host.startsWith("http://sapi.mall.example")) {
                host = host.replace("http://sapi.mall.example", "http://dsapi.mall.example");
            }
        }

        //判断是否需要添加preview
        long time = PrefUtils.getLong(MineBexApplication.getApp(), "ads_preview_time", 0L);
        // A stored preview time above 0 is appended the same way and triggers the same host swap.
        if (time > 0) {
            host = host + (host.contains("?") ? "&preview=" + PrefUtils.getLong(MineBexApplication.getApp(), "ads_preview_time", 0L) : "?preview=" + PrefUtils.getLong(MineBexApplication.getApp(), "ads_preview_time", 0L));
            if (host.startsWith("http://sapi.mall.example")) {
                host = host.replace("http://sapi.mall.example", "http://dsapi.mall.example");
            }
        }
        return host;
    }

    /**
     * 生成网关接口地址
     */
    private String generateGateUrl() {
        RequestParams request = new RequestParams();
        // Every parameter added before the sign, method included, goes into the signed string.
        request.addParam("method", mApiMethod);

        if (Logger.writeFile) {
            request.addParam("XDEBUG_SESSION_START", "PHPSTORM");
        }

        if (mUrlParams != null && !mUrlParams.isEmpty()) {
            for (Map.Entry<String, Object> item : mUrlParams.entrySet()) {
                String key = String.valueOf(item.getKey());
                String value = String.valueOf(item.getValue());
                request.addParam(key, value);
            }
        }

        String session = PreferenceUtils.getSecureString(MineBexApplication.getApp(), "minebex_pref_session");
        // The session is added unless it equals the empty string.
        if (!TextUtils.equals(session, "")) {
            request.addParam("session", session);
        }
        try {
            // Keeps the first ten digits of elapsedSince(0L) * 1000. A value with fewer than ten
            // digits makes substring throw, and the timestamp is then left out.
            long time = TimeUtils.elapsedSince(0L) * 1000;
            String timess = String.valueOf(time).substring(0, 10);
            request.addParam("timestamp", timess);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.addParam("client_info", DeviceInfo.getClientInfo());

        // sign
        String original = request.toParamString(true);
        try {
            String sign = SecurityUtils.md5(original, true);
            request.addParam("sign", sign.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlWithQueryString(mHost, request);
    }

    /**
     * 拼装请求串
     */
    private String urlWithQueryString(String url, RequestParams params) {
        if (params != null) {
            String paramString = params.toParamString(false);

            if (!url.contains("?")) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }
        return url;
    }

    /**
     * With Logger.enabled, listener exceptions propagate; otherwise they are caught and sent to
     * CrashReport. The listener is checked again before onComplete because onSuccess can call
     * finish(), which nulls it.
     */
    public void deliverResponse(T response) {
        if (Logger.enabled) {
            if (mRequestListener != null) {
                mRequestListener.onSuccess(response);
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
        } else {
            try {
                if (mRequestListener != null) {
                    mRequestListener.onSuccess(response);
                }
                if (mRequestListener != null) {
                    mRequestListener.onComplete();
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Error delivery mirrors deliverResponse: onError, then onComplete if the listener is still
     * set, with the same exception handling.
     */
    public void deliverError(Exception error) {
        if (Logger.enabled) {
            if (mRequestListener != null) {
                mRequestListener.onError(error);
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
        } else {
            try {
                if (mRequestListener != null) {
                    mRequestListener.onError(error);
                }
                if (mRequestListener != null) {
                    mRequestListener.onComplete();
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }
}
