/*
 * Builds and dispatches the app's HTTP API requests. It turns a method name and parameter maps
 * into either a signed gateway URL or a REST URL, then parses the JSON reply into the type
 * argument T read from the subclass's generic superclass. build() runs first: it resolves the URL
 * once into mUrl, applies optional host-to-IP or DNS-cache rewrites, and sets headers, the tag,
 * the cache time and the body before NetRequest builds the Request. deliverResponse(Response,
 * String) then checks the reply for a block list, an error code or a verification challenge before
 * it reaches the listener. State shared by all requests is static: the ApiConfig, the main-thread
 * handler and the one pending reSendRequest that the verify dialog later resumes or cancels.
 */
package com.valsaro.minebex.net;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic over the parsed reply type. Subclasses must give T concretely, as in extends
 * BaseApiRequest<Foo>, because getType reads it from the generic superclass.
 */
public class BaseApiRequest<T> extends NetRequest implements DataRequest<T> {

    /**
     * Values for mApiType. GATEWAY_API, the default, builds a signed query through
     * generateGateUrl; REST_GET_API builds a URL through generateRestUrl.
     */
    public static final int GATEWAY_API = 0;
    public static final int REST_GET_API = 1;
    private static final HashMap<String, String> host2IP = new HashMap<>();
    @SuppressWarnings("rawtypes")
    private static BaseApiRequest reSendRequest;
    /**
     * Default configuration, replaceable through setBaseApiConfig. Requests read it while building
     * their URL, so a swap affects every request whose URL is not built yet.
     */
    private static ApiConfig sConfig = new ApiConfig() {

        @Override
        public String getGatewayUrl() {
            // The scheme follows ConfigManager's https flag at each call, so a change applies to
            // the next gateway URL built.
            return ConfigManager.getInstance().isUseHttps() ? "https://api.mall.example/gateway/route" : "http://api.mall.example/gateway/route";
        }

        @Override
        public String getSession() {
            return PreferenceUtils.getSecureString(AppHelper.getApplication(), "minebex_pref_session");
        }

        @Override
        public int getUserId() {
            MinebexUserInfo info = UserManager.getUser();
            // 0 means no logged-in user. generateRestUrl skips its A/B step when the id is 0.
            return info != null ? info.mUId : 0;
        }

        @Override
        public String getAppName() {
            return "MallApp";
        }

        @Override
        public boolean isVerifyDialogEnabled() {
            return true;
        }
    };


    public static int mReportCount = 0;
    public boolean isPrintDebugLog = false;
    /**
     * Prefix for every REST constant below. generateRestUrl swaps this exact prefix for the dsapi
     * host when a dynamic, A/B or preview rule applies, so a getRestUrl override must begin with
     * it for the swap to happen.
     */
    protected final String REST_HOST = "http://sapi.mall.example";
    protected final String REST_HOST_MARTSHOW_TUAN = REST_HOST + "/martshow/tuan";
    protected final String REST_HOST_MARTSHOW_GROUP = REST_HOST + "/martshow/group";
    protected final String REST_HOST_MARTSHOW = REST_HOST + "/martshow";
    protected final String REST_HOST_ITEM = REST_HOST + "/item";
    protected final String REST_HOST_TUAN = REST_HOST + "/tuan";
    protected final String REST_HOST_NEW_TUAN = REST_HOST + "/martgoods/tuan";
    protected final String REST_HOST_YOUPIN = REST_HOST + "/youpin";
    protected final String REST_HOST_OVERSEA = REST_HOST + "/oversea";
    protected final String REST_HOST_BIGBRAND_ONLINE = REST_HOST + "/bigbrand";
    protected final String REST_HOST_BIGBRAND_TOMORROW = REST_HOST + "/bigbrand/tomorrow";
    protected final String REST_HOST_OVERSEA_BRAND = REST_HOST + "/oversea/brand";
    protected final String REST_HOST_OVERSEA_BRAND_ITEM = REST_HOST + "/oversea/brand/item/v2";
    protected final String REST_HOST_OVERSEA_PROMOTION = REST_HOST + "/oversea/promotion";
    protected final String REST_HOST_DAILY_TEN = REST_HOST + "/item/dailyten";
    protected final String REST_HOST_OVERSEA_SEARCH = REST_HOST + "/oversea/search";
    protected final String REST_HOST_MORE_OVERSEA_BRAND = REST_HOST + "/oversea/all_brand";
    private final String REST_HOST_DEBUG_MOCK = "http://fed.mall.example/proxy?mock=";
    protected final String REST_HOST_NEWFASHION = REST_HOST + "/martshow/mart_new_arrival";
    protected final String REST_HOST_TUAN_SEARCH_BY_TAG = REST_HOST + "/tuan/search_by_tag";
    protected final String REST_HOST_HOTFIX = REST_HOST + "/hotfix/mall_android.html?app_version=%s";
    protected final String REST_HOST_RECOM = REST_HOST + "/item/detail_recom";
    protected final String REST_HOST_GOODSMIX = REST_HOST + "/martshow/nynj";
    /**
     * Runs on the main looper. what 0 opens the verification activity with the challenge data as
     * JSON. what 1 carries the dialog's answer in arg1, where 1 resends and 0 cancels
     * reSendRequest.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = IntentHelper.getVerifyDialogIntent(AppHelper.getApplication());
                    intent.putExtra("data", JsonUtil2.toJson4(msg.obj));
                    // The activity is started from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppHelper.getApplication().startActivity(intent);
                    break;
                case 1:
                    // A resend clears isFinished so the request runs again. It restores
                    // requestSetNull so the listener is released when the request next finishes.
                    // The request is then handed back to RequestGuard.
                    if (msg.arg1 == 1 && reSendRequest != null) {
                        reSendRequest.isFinished = false;
                        reSendRequest.requestSetNull = true;
                        RequestGuard.addRequest(reSendRequest);
                    } else if (msg.arg1 == 0 && reSendRequest != null) {
                        // A cancel fails the parked request with a tip exception, so its listener
                        // gets onError and then onComplete.
                        reSendRequest.deliverError(new ErrorTipException("取消校验"));
                    }
                    // Cleared for every arg1. Any value other than 0 or 1 drops the parked request
                    // without calling its listener.
                    reSendRequest = null;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * mUrlParams go into the query string and the cache key. mEntityParams become the body through
     * buildPostBody.
     */
    public Map<String, Object> mUrlParams = new HashMap<String, Object>();
    public Map<String, Object> mEntityParams = new HashMap<String, Object>();
    String mApiMethod;
    private int mCacheTime;
    /**
     * When true, finish() drops the listener. It is false while the request waits on the verify
     * dialog, so the listener survives until the resend.
     */
    private boolean requestSetNull = true;
    private int mApiType = GATEWAY_API;
    /**
     * mUrl is built once by getUrl and reused. Parameter changes made after the first build do not
     * reach the URL.
     */
    private String mCacheKey, mAnnotationName, mUrl;
    private boolean mIsMock;
    /**
     * 当网络不可用时使用缓存
     */
    private boolean mUseCacheIfNetError = true;
    public RequestListener<T> mRequestListener;
    private RequestType mRequestType = RequestType.GET;
    private int mLoadingType;

    public final void showDebugLog() {
        isPrintDebugLog = true;
    }

    /**
     * Builds the URL on first use and caches it. Mock mode needs debug logging, the mock flag and
     * a method name: it forces GET and points at the mock proxy with a URL-encoded JSON naming the
     * method. If encoding fails, mUrl stays empty and the next call tries again.
     */
    protected String getUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            if (Logger.enabled && mIsMock && !TextUtils.isEmpty(mApiMethod)) {
                setRequestType(RequestType.GET);
                String method = "{\n" +
                        "    \"author\": \"mall_android\",\n" +
                        "    \"url\": \"" + mApiMethod + "\"\n" +
                        "}";
                try {
                    String url = "http://fed.mall.example/proxy?mock=" + URLEncoder.encode(method, "UTF-8");
                    mUrl = url;
                } catch (UnsupportedEncodingException e) {
                }
            } else if (mApiType == REST_GET_API) {
                mUrl = generateRestUrl();
            } else {
                mUrl = generateGateUrl();
            }
        }
        return mUrl;
    }

    /**
     * Matches id exactly against the comma-separated entries, with no trimming. For example, "12,
     * 34" matches "12" but not "34", because the second entry is " 34". A null or empty list gives
     * false.
     */
    private boolean isInWhiteList(String id, String whiteList) {
        boolean bln = false;
        if (!TextUtils.isEmpty(whiteList)) {
            String[] split = whiteList.split(",");
            if (split != null && split.length > 0) {
                for (String white : split) {
                    if (id.equals(white)) {
                        return true;
                    }
                }
            }

        }
        return bln;
    }

    /**
     * Starts from getRestUrl and may append query parts in three steps: dynamic dsapi routing for
     * logged-out users, an A/B id for logged-in users, and an ads preview time. Each step can move
     * the host from REST_HOST to the dsapi host.
     */
    private String generateRestUrl() {
        String result = "";
        int userId = sConfig.getUserId();
        String param = getRestUrl();
        // Logged out: only the first dsapi entry whose method equals mApiMethod applies. It moves
        // the host, and appends client_info when need_client_info is 1.
        if(!UserManager.isLoggedIn() && !TextUtils.isEmpty(mApiMethod)){
            ConfigManager configManager = ConfigManager.getInstance();
            List<DynamicDsapi> dsapis = configManager.getDsapi();
            if(dsapis != null){
                for(DynamicDsapi dsapi : dsapis){
                    if(!TextUtils.equals(mApiMethod,dsapi.method)){
                        continue;
                    }
                    if(param.startsWith(REST_HOST)){
                        param = param.replace(REST_HOST,"http://dsapi.mall.example");
                    }
                    if(dsapi.need_client_info == 1){
                        String clientInfo = DeviceInfo.getClientInfo();
                        // Joins with & when the URL already has a query, otherwise starts one with
                        // ?.
                        param = param.contains("?") ? param + "&client_info=" + clientInfo : param + "?client_info=" + clientInfo;
                    }
                    break;
                }
            }
        }

        // Logged-in A/B step. Only the first AbTest with a matching method counts. Its modes must
        // hold exactly two bounds, or the step ends with result still empty.
        if (UserManager.isLoggedIn() && !TextUtils.isEmpty(mApiMethod) && userId != 0) {//实验：更新 url
            ConfigManager configManager = ConfigManager.getInstance();
            List<AbTest> abTests = configManager.getAbTest();
            if (abTests != null) {
                for (AbTest abTest : abTests) {
                    if (!TextUtils.equals(mApiMethod, abTest.method)) {
                        continue;
                    }
                    if (abTest.modes == null || abTest.modes.length != 2) {
                        break;
                    }

                    int startValue = abTest.modes[0];
                    int endValueTemp = abTest.modes[1];

                    // The bucket is userId mod 100 when ab_test_mode is 0, otherwise userId mod
                    // ab_test_mode. For example, userId 12345 with mode 0 gives 45.
                    int endValue = 0;
                    if (abTest.ab_test_mode == 0) {
                        endValue = userId % 100;
                    } else {
                        endValue = userId % abTest.ab_test_mode;
                    }

                    // Both bounds are exclusive. With modes {30, 60}, bucket 45 joins, while 30 or
                    // 60 joins only if the id is whitelisted. A miss sets result to null, so
                    // nothing is appended and the host stays.
                    if (!(endValue > startValue && endValue < endValueTemp) && !isInWhiteList(String.valueOf(userId), abTest.white_list)) {
                        result = null;
                        break;
                    }
                    // The user id is sent DES-encrypted as id, joined with & or ? depending on
                    // whether param already has a query.
                    String value = SecurityUtils.desEncrypt(String.valueOf(userId));
                    result = param.contains("?") ? "&id=" + value : "?id=" + value;
                    if (abTest.mIsNeedClientInfo == 1) {
                        String clientInfo = DeviceInfo.getClientInfo();
                        result = result + "&client_info=" + clientInfo;
                    }
                    break;
                }
            }
        }

        //实验结果不为空 替换HOST
        if (!TextUtils.isEmpty(result)) {
            // Reached only by a user who joined the A/B test. The id suffix is appended and the
            // host moves to dsapi.
            param = param + result;
            if (param.startsWith(REST_HOST)) {
                param = param.replace(REST_HOST, "http://dsapi.mall.example");
            }
        }

        //预览结果 不空 替换HOST
        if (PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0) > 0) {
            param += param.contains("?") ? "&preview=" + PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0)
                    : "?preview=" + PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0);
            if (param.startsWith(REST_HOST)) {
                param = param.replace(REST_HOST, "http://dsapi.mall.example");
            }
        }

        // Adding this header is a side effect of building the URL. Since getUrl builds it only
        // once, the header is added only on that first REST build.
        if (!TextUtils.isEmpty(mApiMethod)) {
            addHeader("Api-Method", mApiMethod);
        }
        return param;
    }

    /**
     * Signs the query. It collects method, the URL params, the session, a seconds timestamp and
     * client_info, then uppercases the md5 of buildQuery(true) and adds it as sign. The full set,
     * rendered with buildQuery(false), is then appended to the gateway host. Any param added after
     * the md5 step is left out of the signature.
     */
    private String generateGateUrl() {
        QueryParams params = new QueryParams();
        params.put("method", mApiMethod);
        if (Logger.writeFile) {
            params.put("XDEBUG_SESSION_START", "PHPSTORM");
        }

        if (mUrlParams != null && !mUrlParams.isEmpty()) {
            Set<Map.Entry<String, Object>> sets = mUrlParams.entrySet();
            for (Map.Entry<String, Object> entry : sets) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Keys and values go through String.valueOf, so a null value becomes the text
                // null.
                params.put(String.valueOf(key), String.valueOf(value));
            }
        }

        String session = sConfig.getSession();
        // Only the empty string is skipped. TextUtils.equals treats null as different from "", so
        // a null session still reaches params.put.
        if (!TextUtils.equals(session, "")) {
            params.put("session", session);
        }

        try {
            long timeOffset = TimeUtils.getServerTimeMillis();
            // Keeps the first 10 digits of the millisecond server time, which gives seconds, e.g.
            // 1234567890123 becomes 1234567890. If this throws, timestamp is left out of the
            // signed set.
            String timeStamp = String.valueOf(timeOffset).substring(0, 10);
            params.put("timestamp", timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String clientInfo = DeviceInfo.getClientInfo();
        params.put("client_info", clientInfo);

        String signBase = params.buildQuery(true);

        try {
            String sign = SecurityUtils.md5(signBase, true);
            params.put("sign", sign.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = getHost();
        url = urlWithQueryString(url, params);
        return url;
    }

    /**
     * Subclasses can override this to send gateway calls to another host. The signature does not
     * depend on the host.
     */
    protected String getHost() {
        return sConfig.getGatewayUrl();
    }

    /**
     * Appends with ? or & depending on whether the host URL already has a query.
     */
    private String urlWithQueryString(String url, QueryParams params) {
        if (params != null) {
            String paramString = params.buildQuery(false);
            if (!url.contains("?")) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }
        return url;
    }

    /**
     * Subclasses override this with their REST endpoint; the base returns the bare host. It feeds
     * both the URL and the REST cache key.
     */
    protected String getRestUrl() {
        return REST_HOST;
    }

    /**
     * Computed once and cached. REST keys start with the hash of getRestUrl, gateway keys with the
     * method name. Then _value is appended for each URL param, in HashMap iteration order. Only
     * values enter the key, so params {a:1} and {b:1} give the same key. Params added after the
     * first call are not included.
     */
    public String getCacheKey() {
        if (TextUtils.isEmpty(mCacheKey)) {
            StringBuilder keyBuilder = new StringBuilder(mApiType == REST_GET_API ? String.valueOf(getRestUrl().hashCode()) : mApiMethod);
            if (mUrlParams != null) {
                Set<Map.Entry<String, Object>> sets = mUrlParams.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    keyBuilder.append("_").append(entry.getValue());
                }
            }
            mCacheKey = keyBuilder.toString();
        }
        return mCacheKey;
    }

    @Deprecated
    public BaseApiRequest setSupportCache(boolean supportCache) {
        return this;
    }

    public BaseApiRequest setUseCacheIfNetError(boolean useCacheIfNetError) {
        mUseCacheIfNetError = useCacheIfNetError;
        return this;
    }

    /**
     * A value of 0 is ignored, so a cache time already set cannot be reset to 0 through this
     * setter.
     */
    public BaseApiRequest setCacheTime(int cacheTime) {
        if (cacheTime != 0) {
            mCacheTime = cacheTime;
        }
        return this;
    }

    public BaseApiRequest setApiMethod(String method) {
        mApiMethod = method;
        return this;
    }

    protected BaseApiRequest setApiType(int type) {
        mApiType = type;
        return this;
    }

    protected BaseApiRequest setMock(boolean mock) {
        mIsMock = mock;
        return this;
    }

    /**
     * Gateway requests only. It switches on useMsgPack and adds format=msgpack to the URL params.
     * It runs at the top of build, so the param reaches the URL and its signature, provided mUrl
     * has not been built earlier.
     */
    private void setMsgPack() {
        if (ConfigManager.getInstance().enableMsgPack() && GATEWAY_API == mApiType) {
            useMsgPack = true;
            mUrlParams.put("format", "msgpack");
        }
    }

    public final void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    /**
     * Order matters here. The msgpack param comes first, then the URL with any host rewrite, then
     * the tag, cache time, method and body, and then the cache fallback, before NetRequest builds
     * the Request. getUrl is called several times, but it builds the URL only once.
     */
    @Override
    public Request build() {
        setMsgPack();
        // Produces a user agent of the form appName/versionName (Android), with the name taken
        // from sConfig.
        addHeader("User-Agent", String.format(sConfig.getAppName() + "/%s (Android)", DeviceInfo.getAppVersion(AppHelper.getApplication())));
        // An https URL with a debug tag only gets the beta cookie. No host rewrite is done for
        // https.
        if(HttpsGate.isHttpsURL(getUrl()) && !TextUtils.isEmpty(Logger.tag)){
            addHeader("Cookie",  "HX-BETA=" + Logger.tag);
        }
        // Plain http with a debug tag: unless printStack is set, the host is pinned to one of two
        // fixed addresses, depending on whether the tag parses to 2, so the tag must be numeric
        // here. The beta cookie is added either way.
        if(HttpsGate.isHttpURL(getUrl())) {
            if (!TextUtils.isEmpty(Logger.tag)) {
                if (Logger.printStack) {
                    url(getUrl());
                } else {
                    if(Integer.parseInt(Logger.tag)==2) {
                        url(handleUrl(getUrl(),"203.0.113.10"));
                    }else{
                        url(handleUrl(getUrl(),"203.0.113.11"));
                    }
                }
                addHeader("Cookie",  "HX-BETA=" + Logger.tag);
            } else if (!TextUtils.isEmpty(Logger.prefix)) {
                if (Logger.printStack) {
                    url(getUrl());
                } else {
                    url(handleUrl(getUrl(), Logger.prefix));
                }
            } else {
                // A nonzero DNS type consults DnsCache. The first record is used only when its
                // host is non-empty and contains "com": the request then goes to the record's url
                // with a host header. Every other case keeps the plain URL.
                int dnsType = ConfigManager.getInstance().getDnsType();
                if (dnsType == 0) {
                    url(getUrl());
                } else {
                    DnsRecord[] dnsRecords = DnsCache.getInstance().lookup(getUrl());
                    if(dnsRecords != null && dnsRecords.length > 0) {
                        DnsRecord dnsRecord = dnsRecords[0];
                        if (dnsRecord != null) {
                            if(!TextUtils.isEmpty(dnsRecord.host) && dnsRecord.host.contains("com")) {
                                url(dnsRecord.url);
                                addHeader("host", dnsRecord.host);
                            }else{
                                url(getUrl());
                            }
                        } else {
                            url(getUrl());
                        }
                    }else{
                        url(getUrl());
                    }
                }
            }
        }else{
            url(getUrl());
        }

        // The tag and the cache key are the same string; getTag returns it as well.
        tag(getCacheKey());
        cacheTime(mCacheTime);
        // GET calls buildPostBody without setting a type, leaving the method as NetRequest has it.
        // POST, PUT and DELETE set their method and a form content type.
        switch (mRequestType) {
            case GET:
                buildPostBody();
                break;
            case POST:
                type(RequestType.POST);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
            case PUT:
                type(RequestType.PUT);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
            case DELETE:
                type(RequestType.DELETE);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
        }
        if (mUseCacheIfNetError) {
            loadCacheIfNetError();
        }
        return super.build();
    }

    private String handleUrl(String originUrl,String ip) {
        Uri uri = Uri.parse(originUrl);
        addHeader("host",uri.getHost());
        return uri.buildUpon().encodedAuthority(ip).toString();
    }

    /**
     * Overridable. The base sends mEntityParams as the body for every request type.
     */
    protected void buildPostBody() {
        body(mEntityParams);
    }

    @Override
    public void deliverResponse(Response response, String cache) {
        // A non-empty block_list header replaces RequestGuard.blockMap as a whole with the parsed
        // map.
        String blockListStr = response.header("block_list");
        if (!TextUtils.isEmpty(cache) && isPrintDebugLog) {
            String strResult = cache;
            com.orhanobut.logger.Logger.t("jsonlog").d(getUrl());
            com.orhanobut.logger.Logger.t("jsonlog").json(strResult);
        }
        if(!TextUtils.isEmpty(blockListStr)){
            RequestGuard.blockMap = JsonUtil2.fromJson4(blockListStr, new TypeToken<Map<String, ApiBlock>>() {
            }.getType());
        }
        // An empty body delivers nothing, so neither listener callback fires.
        if (!TextUtils.isEmpty(cache)) {
            Logger.debug("response", cache);
            ApiError errorMode;
            try {
                // Parsed first as ApiError to read err_code. A null result ends delivery with no
                // callback; malformed JSON goes to deliverError.
                errorMode = JsonUtil2.fromJson5(cache, ApiError.class);
                if (errorMode == null) {
                    return;
                }
            } catch (JsonParseException e) {
                deliverError(e);
                return;
            }
            // err_code "200" with the dialog enabled and error data present parks this request: it
            // is marked finished, its listener is kept, and what 0 opens the dialog. Any older
            // pending what 0 is removed so only one dialog opens. The listener hears nothing until
            // what 1 arrives.
            if(("200".equals(errorMode.err_code))&&sConfig.isVerifyDialogEnabled()) {
                CodeData codeData = JsonUtil2.fromJson5(cache, CodeData.class);
                if(codeData.mErrorData != null){
                    reSendRequest = this;
                    reSendRequest.isFinished = true;
                    reSendRequest.requestSetNull = false;
                    //弹出验证
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = codeData.mErrorData;
                    handler.removeMessages(0);
                    handler.sendMessage(msg);
                    return;
                }
            }
            // Any non-empty err_code is treated as an error, including "200" without verify data,
            // and the ApiError itself is delivered as the exception.
            if (!TextUtils.isEmpty(errorMode.err_code)) {
                deliverError(errorMode);
            } else {
                try {
                    // Only a reply with an empty err_code reaches parsing. A parse failure here
                    // still reports through deliverError, so the listener always sees onError or
                    // onSuccess followed by onComplete.
                    T result = jsonParse(cache);
                    deliverResponse(result);
                } catch (JsonParseException e) {
                    deliverError(e);
                }
            }
        }
    }

    @Override
    public void deliverError(Exception error) {
        try{
            AppUtils3.logAnalytics(getCacheKey() + " " + error.getLocalizedMessage());
            if (mRequestListener != null) {
                mRequestListener.onError(error);
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
            uploadException(getUrl(), error);
        } catch (Exception e) {
            AppUtils3.logAnalytics(getCacheKey() + " " + e.getLocalizedMessage());
            ErrorHandler.handleException(e);
        }
    }

    /**
     * Does nothing when offline or when the URL is empty. In a build without debug logging, a REST
     * request failing with a positive HTTP code sends an analytics event with the code and URL.
     * Every other case posts the exception to the crash reporter.
     */
    private void uploadException(String url, Exception exception){
        if(TextUtils.isEmpty(url)||exception == null){
            return;
        }
        if(!NetworkUtils.isNetworkConnected(AppHelper.getApplication())){
            return;
        }

        if (!Logger.enabled && mApiType == REST_GET_API && exception instanceof ErrorTipException && ((ErrorTipException) exception).mResposeCode > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", ((ErrorTipException) exception).mResposeCode);
            map.put("url", url);
            MobclickAgent.onEvent(AppHelper.getApplication(), "kUrlLoadFailed3", (Map)map);
            AnalyseManager.getInstance().trackEvent("kUrlLoadFailed3", map);
        } else {
            Throwable throwable = new Throwable(url + exception.getMessage(), exception.getCause());
            throwable.setStackTrace(exception.getStackTrace());
            CrashReport.postCatchedException(exception);
        }
    }


    /**
     * Calls onSuccess and then onComplete. Exceptions thrown by the listener are logged and
     * handled here, so they do not propagate out of delivery.
     */
    public void deliverResponse(T result) {
        try{
            if (mRequestListener != null) {
                mRequestListener.onSuccess(result);
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
        }catch (Exception e){
            AppUtils3.logAnalytics(getCacheKey() + " " + e.getLocalizedMessage());
            ErrorHandler.handleException(e);
        }
    }

    /**
     * 解析返回的 json，子类可重写
     *
     * @param json
     */
    protected T jsonParse(String json) {
        // When T is String, the raw text is returned; any other type is parsed from JSON with the
        // reflected type.
        Type type = getType();
        T result = type != String.class ? JsonUtil2.fromJson4(json, getType()) : (T) json;
        return result;
    }

    /**
     * 解析已读成 JsonElement 的返回，子类可重写；jsonElement 为空时按 json 文本解析
     */
    protected T jsonParse(JsonElement jsonElement, String json) {
        Type type = getType();
        if (type == String.class) {
            return (T) json;
        }
        // Parses the element's text when one is given, and the raw json text otherwise.
        return JsonUtil2.fromJson4(jsonElement != null ? jsonElement.toString() : json, type);
    }

    /**
     * Reads T from the direct generic superclass: class FooRequest extends BaseApiRequest<Foo>
     * gives Foo. A raw subclass throws. So does a class that extends such a subclass without type
     * arguments, because its superclass is then a plain Class.
     */
    public Type getType() {
        // 通过反射得到请求返回数据类型
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        return parameterized.getActualTypeArguments()[0];
    }


    @Override
    public boolean needCancelLast() {
        return false;
    }

    @Override
    public int getLoadingType() {
        return mLoadingType;
    }

    @Override
    public void setLoadingType(int type) {
        mLoadingType = type;
    }

    @Override
    public String getLoadingText() {
        return "加载中...";
    }

    public void setCallBackAnnotation(String annotation) {
        mAnnotationName = annotation;
    }

    /**
     * The page route a request belongs to, as set by the page that sends it; null when unset.
     */
    public String pageRouter;

    /**
     * The page route a request belongs to. Requests tied to a page name theirs; the base returns
     * pageRouter.
     */
    public String getRouter() {
        return pageRouter;
    }

    @Override
    public String getCallBackAnnotation() {
        return TextUtils.isEmpty(mAnnotationName) ? getClass().getSimpleName() : mAnnotationName;
    }

    @Override
    public void finish() {
        // Drops the listener unless the request is parked for verification, so a parked request
        // can still call back after it is resent.
        if(requestSetNull){
            mRequestListener = null;
        }
        super.finish();
    }

    @Override
    public BaseApiRequest setRequestListener(RequestListener<T> listener) {
        mRequestListener = listener;
        return this;
    }

    /** Callers that hold their listener as an ApiCallback; it receives the same three callbacks. */
    public BaseApiRequest setRequestListener(final ApiCallback<T> callback) {
        // A null callback, or one that is already a RequestListener, is set directly. Any other
        // callback is wrapped so that each of the three calls is forwarded to it.
        if (callback == null || callback instanceof RequestListener) {
            return setRequestListener((RequestListener<T>) callback);
        }
        return setRequestListener(new RequestListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public RequestListener getRequestListener() {
        return mRequestListener;
    }

    @Override
    public String getTag() {
        return getCacheKey();
    }

    /**
     * Blocks the calling thread until NetRequestExecutor returns. It gives the parsed body for a
     * successful response, and null for a failed or null response or a read error. It skips the
     * err_code and verify checks of deliverResponse and calls no listener.
     */
    public T execute() {
        Response response = NetRequestExecutor.executeSync(this);
        if (response != null && response.isSuccessful()) {
            try {
                return jsonParse(response.body().string());
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Replaces the static config for every request, including requests already created whose URL
     * is not built yet.
     */
    public static void setBaseApiConfig(ApiConfig config) {
        sConfig = config;
    }

    public static String getIP(String host) {
        return host2IP.get(host);
    }

    // 获取config的接口， 供网络访问时使用
    public interface ApiConfig {

        /**
         * 获取gateway Url地址
         */
        public String getGatewayUrl();

        /**
         * 用户登录的session
         */
        public String getSession();

        /**
         * 当前登录的userId
         *
         * @return 默认返回0， 没有为登录的
         */
        public int getUserId();

        /**
         * 获取当前应用的名称
         */
        public String getAppName();

        /**
         * When false, deliverResponse does not park requests for verification, and a "200" code is
         * delivered as an error.
         */
        public boolean isVerifyDialogEnabled();
    }
}
