/*
 * Builds, signs and sends gateway API requests and turns their JSON replies into callbacks. A
 * subclass sets a method and params; build() assembles the URL (a signed query, an A/B-test URL or
 * a debug form), the headers, any host override and the body, then the executor runs the request
 * and calls deliverResponse. deliverResponse applies side effects carried in response headers (a
 * block list and a config refresh) and sends verification payloads to a static main-thread
 * handler. Other bodies go to the subclass's parseResponse. Results reach the RequestCallback on
 * the main thread by default, and successful bodies may be written to a file cache.
 */
package com.valsaro.minebex.member.card.requestor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.net.ApiBlock;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.net.QueryParams;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Subclasses implement parseResponse and either set a method or use mode 1 with an overridden
 * getCacheSeed. The URL and tag are memoized per instance, so params changed after the first build
 * do not alter either.
 */
public abstract class AbstractRequestor extends NetRequest {

    protected final String prefix = "";
    private final String suffix = "";

    /**
     * Memoized result of buildTag; it stays fixed after the first call.
     */
    private String cacheKey;
    /**
     * Passed unchanged to the parent's cacheTime() on every build.
     */
    private int cacheTime;

    /**
     * Supplies the per-request gateway values: base URL, session, user id, User-Agent prefix and
     * whether the verification check in deliverResponse is active.
     */
    public static interface GatewayConfig {
        public String getBaseUrl();

        public String getSessionId();

        public int getUserId();

        public String getAgentPrefix();

        public boolean isSignRequired();
    }

    /**
     * Static handler on the main looper, shared by all requests. Message what 0 opens the
     * verification dialog with msg.obj serialized to JSON under the "data" extra.
     */
    public static Handler verifyHandler = new Handler(Looper.getMainLooper()) {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = IntentHelper.getVerifyDialogIntent(AppHelper.getApplication());
                    intent.putExtra("data", JsonUtil2.toJson4(msg.obj));
                    // The activity is started from the application context rather than an
                    // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppHelper.getApplication().startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Default gateway values read live from ConfigManager, secure preferences and UserManager on
     * each call, so a login or an HTTPS switch takes effect on the next URL build.
     */
    private static GatewayConfig gatewayConfig = new GatewayConfig() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return ConfigManager.getInstance().isUseHttps() ? "https://api.mall.example/gateway/route"
                    : "http://api.mall.example/gateway/route";
        }

        @Override
        public String getSessionId() {
            return PreferenceUtils.getSecureString(AppHelper.getApplication(), "minebex_pref_session");
        }

        @Override
        public int getUserId() {
            MinebexUserInfo minebexUserInfo = UserManager.getUser();
            // With no logged-in user this returns 0, which also stops buildAbTestUrl from adding
            // the user segment.
            return minebexUserInfo != null ? minebexUserInfo.mUId : 0;
        }

        @Override
        public String getAgentPrefix() {
            return "";
        }

        @Override
        public boolean isSignRequired() {
            // Because this is always true, every reply with err_code "200" is checked for
            // verification data.
            return true;
        }
    };

    /**
     * errNo is 0 from deliverError, -4 for a JSONException, -5 for any other parse exception, or
     * getErrorCode() when parseResponse returns false.
     */
    public static interface RequestCallback {
        void onSuccess(AbstractRequestor request);

        void onError(AbstractRequestor request, int errNo);
    }

    public static interface ResponseHandler {
    }

    protected RequestCallback listener;
    String method;

    protected Context context;

    private ResponseHandler callback;
    protected Map<String, Object> params;
    protected Map<String, Object> bodyParams;
    private int mPage = 0;
    private boolean useEncryption;
    /**
     * Target of writeCache. Writes happen only when this is non-null and cacheDone is true;
     * reset() clears it.
     */
    private FileCache cacheStore;
    private boolean cacheLoaded;
    private boolean cacheDone;
    private boolean bypassResponse; // 是否跳过响应体的解析

    /**
     * When true, build() calls the parent's loadCacheIfNetError before finishing.
     */
    private boolean cacheOnError = true;

    /**
     * 0 selects the signed gateway URL and allows msgpack. 1 selects the A/B-test URL built from
     * getCacheSeed and seeds the tag with that seed's hash.
     */
    private int mode = 0;

    private NetRequest.RequestType requestType = NetRequest.RequestType.GET;

    /**
     * Memoized by buildUrl. Later calls, including the logging and failure reporting after a
     * response, get the same string with the same timestamp and sign.
     */
    private String url;
    /**
     * Returned to onError when parseResponse reports failure; stays -1 unless a subclass calls
     * setErrorCode.
     */
    private int errorCode = -1;

    /**
     * When true, callbacks are posted to the main looper; otherwise they run on the thread that
     * delivered the response.
     */
    private boolean postToMain = true;
    private boolean loading = false;
    private boolean loaded = false;
    private Handler mainHandler;

    public AbstractRequestor(Context context) {
        // Only the application context is kept, so a request outliving its Activity does not hold
        // a reference to it.
        this.context = context.getApplicationContext();
        params = new HashMap();
        bodyParams = new HashMap();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the URL only once. Later calls return the stored url field whatever the mode or
     * params are by then.
     */
    protected String buildUrl() {
        if (TextUtils.isEmpty(url)) {
            // Debug form: when logging is enabled, encryption is on and a method is set, the
            // request is forced to GET and the URL is the prefix plus the URL-encoded method
            // string. An encoding failure leaves url unset, so the next call tries again.
            if (Logger.enabled && useEncryption && !TextUtils.isEmpty(method)) {
                setRequestType(NetRequest.RequestType.GET);
                String jsonString = method + "\"\n}";
                try {
                    jsonString = URLEncoder.encode(jsonString, "UTF-8");
                    url = prefix + jsonString;
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                if (mode == 1) {
                    url = buildAbTestUrl();
                } else {
                    url = buildSignedUrl();
                }
            }
        }
        return url;
    }

    /**
     * mode为1时的Url构造
     *
     * @return
     */
    private String buildAbTestUrl() {
        // Starts from the subclass's cache seed and may append an encrypted uid segment and a
        // preview parameter.
        int userId = gatewayConfig.getUserId();
        String mostUrl = getCacheSeed();
        String userSecretId = null;
        // The A/B lookup needs a logged-in user, a method and a non-zero uid; otherwise the seed
        // URL is returned unchanged apart from the preview parameter.
        if (UserManager.isLoggedIn() && !TextUtils.isEmpty(method) && userId != 0) {
            // 服务端配置AB测试
            List<AbTest> abTests = ConfigManager.getInstance().getAbTest();
            if (abTests != null) {
                for (AbTest abTest : abTests) {
                    // Only the first AbTest whose method matches is considered. The loop breaks
                    // there even if that entry's modes array is malformed.
                    if (TextUtils.equals(method, abTest.method)) {
                        if (abTest.modes != null && abTest.modes.length == 2) {
                            int miniMode = abTest.modes[0];
                            int maxMode = abTest.modes[1];
                            // ab_test_mode为0时默认按100处理
                            int abTestMode = abTest.ab_test_mode == 0 ? 100 : abTest.ab_test_mode;
                            // Example: uid 1234 with ab_test_mode 0 (treated as 100) gives 34.
                            // With modes [10, 50] it is selected, since both bounds are exclusive;
                            // with [34, 50] it is not.
                            int _userId = userId % abTestMode;
                            if (_userId > miniMode && _userId < maxMode) {
                                userSecretId = SecurityUtils.desEncrypt(String.valueOf(userId)); // uid
                                // 加密
                                if (mostUrl.contains("?"))
                                    userSecretId = "" + userSecretId;
                                else
                                    userSecretId = "" + userSecretId;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // The DES-encrypted uid is appended only when the user fell inside the bucket range.
        if (!TextUtils.isEmpty(userSecretId)) {
            mostUrl += userSecretId;
            if (mostUrl.startsWith("")) {
                mostUrl = mostUrl.replace("", "");
            }
        }
        // ads preview time
        if (PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0l) > 0) {
            mostUrl += mostUrl.contains("?")
                    ? "&preview=" + PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0l)
                    : "?preview=" + PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0l);
            if (mostUrl.startsWith("")) {
                mostUrl = mostUrl.replace("", "");
            }
        }
        return mostUrl;
    }

    private String buildSignedUrl() {
        // Collects the method, debug flag, caller params, session, timestamp and client info, then
        // signs all of them.
        QueryParams queryParams = new QueryParams();
        // complete signature data
        queryParams.put("method", method);
        if (Logger.writeFile) {
            // if open debugLog, add parameters for php xDebug
            queryParams.put("XDEBUG_SESSION_START", "PHPSTORM");
        }

        // Keys and values are passed through String.valueOf, so a null value becomes the text
        // "null" in both the signature and the URL.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object key = entry.getKey();
                Object val = entry.getValue();
                queryParams.put(String.valueOf(key), String.valueOf(val));
            }
        }
        String session = gatewayConfig.getSessionId();
        if (!TextUtils.equals(session, ""))
            queryParams.put("session", session);
        try {
            // Only the first ten characters of the scaled elapsed value are kept. If the value is
            // shorter, substring throws and the request goes out without a timestamp.
            queryParams.put("timestamp", String.valueOf(TimeUtils.elapsedSince(0L) * 1000L).substring(0, 10));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // -------------- add sign
        queryParams.put("client_info", DeviceInfo.getClientInfo());
        // The sign must be computed after every other parameter is in place and before "sign"
        // itself is added, or the signature would not match the final query.
        String signedBase = queryParams.buildQuery(true);
        try {
            String md5 = SecurityUtils.md5(signedBase, true);
            // The MD5 is sent in upper case. If hashing throws, the request is sent unsigned.
            queryParams.put("sign", md5.toUpperCase());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // -------------- end sign
        String base = getGatewayUrl();
        // The final query comes from buildQuery(false), while the signature used buildQuery(true).
        String ret = appendParams(base, queryParams);
        return ret;
    }

    protected String getGatewayUrl(){
        return gatewayConfig.getBaseUrl();
    }

    /**
     * Joins with "?" or "&": base "x?a=1" plus "b=2" gives "x?a=1&b=2". With null params the base
     * is returned unchanged.
     */
    private String appendParams(String baseUrl, QueryParams params) {
        if (params != null) {
            String queryString = params.buildQuery(false);
            if (!baseUrl.contains("?")) {
                baseUrl += "?" + queryString;
            } else {
                baseUrl += "&" + queryString;
            }
        }
        return baseUrl;
    }

    /**
     * Hook for mode 1: subclasses return the base URL here, and its hash seeds the tag.
     */
    protected String getCacheSeed() {
        return "";
    }


    /**
     * The tag is the method (or in mode 1 the seed's hash) followed by each param value joined
     * with "_". Keys are not included, and the order follows HashMap iteration. Example: method
     * "card.list" with {page=2} gives "card.list_2".
     */
    public String buildTag() {
        if (TextUtils.isEmpty(cacheKey)) {
            StringBuilder sb = new StringBuilder(mode == 1 ? String.valueOf(getCacheSeed().hashCode()) : method);
            if (params != null) {
                Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Object o = it.next().getValue();
                    sb.append("_").append(o);
                }
            }
            cacheKey = sb.toString();
        }
        return cacheKey;
    }

    public AbstractRequestor setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Runs at the start of build(), so "format" is already in params when the signed URL is built.
     * Repeated builds only overwrite the same entry.
     */
    private void applyMsgPack() {
        if (ConfigManager.getInstance().enableMsgPack() && mode == 0) {
            this.useMsgPack = true;
            params.put("format", "msgpack");
        }

    }

    public final void setRequestType(NetRequest.RequestType requestType) {
        this.requestType = requestType;
    }

    @Override
    public Request build() {
        // Order: msgpack flag, User-Agent, URL with host handling, tag, cache time, method and
        // body, optional cache fallback, then the parent build.
        applyMsgPack();
        addHeader("User-Agent", String.format(gatewayConfig.getAgentPrefix() + "/%s (Android)", DeviceInfo.getAppVersion(AppHelper.getApplication())));
        // A debug tag routes requests through a replaced host and adds a beta cookie. A
        // non-numeric tag makes parseInt throw when printStack is off.
        if (!TextUtils.isEmpty(Logger.tag)) {
            if (Logger.printStack) {
                url(buildUrl());
            } else if (Integer.parseInt(Logger.tag) == 2) {
                url(applyHost(buildUrl(), ""));
            } else {
                url(applyHost(buildUrl(), ""));
            }
            addHeader("Cookie", "HX-BETA=" + Logger.tag);
        } else if (!TextUtils.isEmpty(Logger.prefix)) {
            if (Logger.printStack) {
                url(buildUrl());
            } else {
                url(applyHost(buildUrl(), Logger.prefix));
            }
        } else {
            // With a non-zero DNS type the first cached record supplies the URL and an explicit
            // Host header. A null lookup falls back to the plain URL.
            if (ConfigManager.getInstance().getDnsType() == 0) {
                url(buildUrl());
            } else {
                DnsRecord[] records = DnsCache.getInstance().lookup(buildUrl());
                if (records != null) {
                    DnsRecord dnsRecord = records[0];
                    url(dnsRecord.url);
                    addHeader("host", dnsRecord.host);
                } else {
                    url(buildUrl());
                }
            }
        }
        // The tag and cache key come from buildTag, so two requests with the same method and param
        // values share them.
        tag(buildTag());
        cacheTime(cacheTime);
        // POST, PUT and DELETE all send bodyParams form-encoded. GET does not call type() here.
        switch (requestType) {
            case POST:
                this.type(com.valsaro.minebex.netlibrary.NetRequest.RequestType.POST);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                attachBody();
                break;
            case PUT:
                this.type(com.valsaro.minebex.netlibrary.NetRequest.RequestType.PUT);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                attachBody();
                break;
            case DELETE:
                this.type(com.valsaro.minebex.netlibrary.NetRequest.RequestType.DELETE);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                attachBody();
                break;
            default:
                break;
        }
        if(cacheOnError){
            loadCacheIfNetError();
        }
        return super.build();
    }

    /**
     * Replaces the authority with the given host and keeps the original host name in a Host
     * header, so the server still sees the intended virtual host.
     */
    private String applyHost(String url, String host) {
        Uri uri = Uri.parse(url);
        addHeader("host", uri.getHost());
        return uri.buildUpon().encodedAuthority(host).toString();
    }

    /**
     * 请求body
     */
    protected void attachBody() {
        // Subclasses can override this to send a different body; by default bodyParams go out as
        // the form body.
        body(bodyParams);
    }

    /**
     * Runs after the network call. Header side effects are applied first, then the body decides
     * between verification, error and success.
     */
    @Override
    public void deliverResponse(Response response, String responseContent) {
        String blockList = response.header("block_list");
        if(!TextUtils.isEmpty(responseContent)){
            com.orhanobut.logger.Logger.t("jsonlog").d(buildUrl());
            com.orhanobut.logger.Logger.t("jsonlog").json(responseContent);
        }

        // A non-empty block_list header replaces the static RequestGuard.blockMap shared by all
        // requests.
        if (!TextUtils.isEmpty(blockList)) {
            RequestGuard.blockMap = (Map) JsonUtil2.fromJson4(blockList, new TypeToken<Map<String, ApiBlock>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType());
        }

        // Checked on every response, including error and empty ones.
        handleLatestConfigTime(response.header("latest_config_time"));

        if (!TextUtils.isEmpty(responseContent)) {
            // has data
            Logger.debug("response", responseContent);
            ApiError error;

            try {
                // Every body is first read as an ApiError. A null result returns without calling
                // the listener at all.
                error = JsonUtil2.fromJson5(responseContent, ApiError.class);
                if (error == null)
                    return;
            } catch (JsonParseException e) {
                deliverError(e);
                return;
            }

            // Verify the API request
            if ("200".equals(error.err_code) && gatewayConfig.isSignRequired()) {
                CodeData apiData = JsonUtil2.fromJson5(responseContent, CodeData.class);
                if (apiData.mErrorData != null) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = apiData.mErrorData;
                    // Drops any queued dialog message so only the latest verification data is
                    // shown.
                    verifyHandler.removeMessages(0);
                    verifyHandler.sendMessage(message);
                    return;
                }
            }

            // Any non-empty err_code, including "200" without verification data, is reported as an
            // error; only an empty err_code reaches parseResponse.
            if (!TextUtils.isEmpty(error.err_code)) {
                deliverError(error);
            } else {
                try {
                    handleResponse(responseContent);
                } catch (JsonParseException e) {
                    deliverError(e);
                    return;
                }
            }

        } else {
            // no data
            deliverError(new Exception());
        }
    }

    @Override
    public void deliverError(Exception e) {
        try {
            AppUtils3.logAnalytics(buildTag() + " " + e.getLocalizedMessage());
            deliverFailure(0, "");
            reportFailure(buildUrl(), e);
        } catch (Exception e2) {
            AppUtils3.logAnalytics(buildTag() + " " + e2.getLocalizedMessage());
            ErrorHandler.handleException(e2);
        }
    }

    /**
     * The bypass flag skips parsing for one response and then clears itself, so the next response
     * is parsed normally.
     */
    public void handleResponse(String responseContent) {
        if (bypassResponse) {
            onSkipped();
            bypassResponse = false;
            return;
        }
        try {
            // Only a successful parse writes the raw body to the cache, and the write happens
            // before the success callback.
            boolean fine = parseResponse(responseContent);
            if (fine)
                writeCache(responseContent);

            if (fine) {
                deliverSuccess();
            } else {
                deliverFailure(getErrorCode(), responseContent);
            }

        } catch (JSONException e) {
            // JSONException maps to error -4.
            deliverFailure(-4, responseContent);
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception maps to -5, including Gson's JsonParseException from
            // parseResponse and exceptions from writeCache.
            deliverFailure(-5, responseContent);
            e.printStackTrace();
        }
    }

    /**
     * A numeric latest_config_time newer than the stored config time triggers a fetch of the new
     * config. Non-digit values are ignored; digit strings too long for a long throw and are only
     * logged.
     */
    private void handleLatestConfigTime(String ts) {
        if (!TextUtils.isEmpty(ts) && TextUtils.isDigitsOnly(ts)) {
            try {
                long configTime = Long.parseLong(ts);
                if (configTime > ConfigManager.getInstance().getTime()) {
                    StringRequest configRequest;
                    String scheme = ConfigManager.getInstance().isUseHttps() ? "https" : "http";
                    // getUser() is dereferenced without a null check; with no user, the exception
                    // is caught below and only logged.
                    int genderAge = UserManager.getUser().mGenderAgeKey;
                    if (genderAge != 0)
                        configRequest = new StringRequest(String.format(scheme + "://sapi.mall.example/resource/config/android.html", UserManager.getUser().mGenderAgeKey)
                                + "" + configTime);
                    else

                        configRequest = new StringRequest(scheme + "://sapi.mall.example/resource/config.html?ts=" + configTime);

                    configRequest.setRequestListener(new RequestListener<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            // The reply is read as a string map. Its "config" entry is saved to
                            // preferences, ConfigManager is rebuilt from it and the image loader
                            // is set up again. Errors are ignored.
                            Map<String, String> data = (Map<String, String>) JsonUtil2.fromJson4(response, new TypeToken<HashMap<String, String>>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }
                            }.getType());
                            if (data != null) {
                                // 更新配置
                                String config = data.get("config");
                                PrefUtils.setString(AppHelper.getApplication(), "minebex_pref_config", config);
                                ConfigManager.getInstance(config);
                                AppUtils3.initImageLoaderConfig();
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                    });
                    NetRequestExecutor.execute(configRequest);
                }
            } catch (Exception ex) {
                Logger.logThrowable("handleLatestConfigTime error", ex);
            }
        }
    }

    /**
     * Only IOExceptions raised while the device is online, and not ApiErrors, are sent to Umeng
     * with the message and URL. Offline failures and parse failures are not reported.
     */
    private void reportFailure(String url, Exception e) {
        if (!TextUtils.isEmpty(url) && e != null
                && NetworkUtils.isNetworkConnected(AppHelper.getApplication()) && e instanceof IOException
                && !(e instanceof ApiError)) {
            Map<String, String> reportMsg = new HashMap<String, String>();
            reportMsg.put("errmsg", e.getMessage());
            reportMsg.put("url", url);

            MobclickAgent.onEvent(AppHelper.getApplication(), "kUrlLoadFailed2", reportMsg);
        }
    }

    /**
     * The listener is stored before execution because every delivery path reads it. A later
     * request() call replaces it.
     */
    public void request(RequestCallback listener) {
        Log.e("AbstractRequestor","request() ------------");
        this.listener = listener;
        NetRequestExecutor.execute(this);
    }

    /**
     * A null listener drops the result silently. Otherwise onSuccess runs on the main thread
     * unless postToMain is off.
     */
    private void deliverSuccess() {
        if (listener != null) {
            if (postToMain)
                getMainHandler().post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        listener.onSuccess(AbstractRequestor.this);
                    }
                });
            else
                listener.onSuccess(AbstractRequestor.this);
        }
    }

    /**
     * Same delivery rules as deliverSuccess. responseContent is accepted but not passed on.
     */
    private void deliverFailure(final int errNo, String responseContent) {
        if (listener != null) {
            if (postToMain)
                getMainHandler().post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        listener.onError(AbstractRequestor.this, errNo);
                    }
                });
            else
                listener.onError(AbstractRequestor.this, errNo);
        }
    }

    private void onSkipped() {

    }

    /**
     * Return true to cache the body and report success, or false to report getErrorCode(). A
     * thrown JSONException becomes -4 and any other exception -5.
     */
    protected abstract boolean parseResponse(String responseContent) throws JSONException, Exception;

    /**
     * Synchronized so that concurrent deliveries create a single main-thread handler.
     */
    private synchronized Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public boolean isBypassResponse() {
        return bypassResponse;
    }

    public void onPrepare() {

    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    public void requestWithCallback(String storeid, ResponseHandler callback) {
        this.requestInternal(storeid, callback, true, true);
    }

    private void requestInternal(String storeid, ResponseHandler callback, boolean paging, boolean runAsyn) {
    }

    /**
     * reset the cache store, callback and cache flags to their initial state.
     */
    public void reset() {
        cacheStore = null;
        callback = null;
        cacheLoaded = false;
        cacheDone = false;
    }


    /**
     * A cache is usable only once a store exists and cacheDone is true.
     */
    boolean hasCacheStore() {
        return cacheStore != null && cacheDone;
    }

    protected boolean isStreamCache() {
        return false;
    }

    /**
     * Text caches store the body directly. Stream caches ignore it and let writeStream fill the
     * opened stream, whose close errors are swallowed.
     */
    private void writeCache(String content) {
        if (cacheStore != null && hasCacheStore()) {
            if (!isStreamCache()) {
                cacheStore.writeText(content);
            } else {
                OutputStream os = cacheStore.openStream();
                if (os != null) {
                    writeStream(os);
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * write the stream data (response body) to OutputStream
     *
     * @return true if write the stream data success, otherwise false.
     */
    public boolean writeStream(OutputStream os) {
        // By default nothing is written, so a stream cache file stays empty unless a subclass
        // overrides this.
        return false;
    }
}
