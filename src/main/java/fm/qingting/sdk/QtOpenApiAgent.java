/*
 * Entry point for the open API, held as one shared instance. init deletes two database files,
 * stores the application context, sets debug logging and starts OpenApiCore; sdkCore being
 * non-null is the only initialized flag. Each request wraps a param in a QTRequest with a random
 * UUID id, then either enqueues it for an asynchronous callback or executes it and returns the
 * response. Before init, no request is made: asynchronous calls post an API_NOT_INITIALIZED
 * response through a Handler and synchronous calls return one. setSdkParameter must come before
 * init.
 */
package fm.qingting.sdk;

import android.content.Context;
import android.os.Handler;

import fm.qingting.AppContextHolder;
import fm.qingting.DatabaseUtil;
import fm.qingting.Logger;
import fm.qingting.OpenApiCore;
import fm.qingting.SdkConfig;
import fm.qingting.common.QTBaseParam;
import fm.qingting.exception.QtErrorCode;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.params.v6.QTAccessTokenParam;
import fm.qingting.sdk.params.v6.QTAllCategoriesParam;
import fm.qingting.sdk.params.v6.QTLiveCategoryAttrsParam;
import fm.qingting.sdk.params.v6.QTLiveChannelBillboardParam;
import fm.qingting.sdk.params.v6.QTMediaCenterListParam;
import fm.qingting.sdk.params.v6.QTOnDemandProgramBillboardParam;

import java.util.UUID;

/**
 * ***QtOpenApiAgent***是使用SDK的开始，为初始化以及接口请求提供了入口。
 *              <p>
 *              *在使用任何接口之前，都需要进行***init***初始化。
 *              </p>
 */
public class QtOpenApiAgent {

    private static QtOpenApiAgent sInstance = new QtOpenApiAgent();

    /**
     * Null until init; never reset here, so init takes effect only once per process.
     */
    private OpenApiCore sdkCore;

    private QtOpenApiAgent() {
    }

    /**
     * 清理数据库文件。
     */
    private void clearDatabases(Context context) {
        // Runs on each effective init, so whatever these two databases held beforehand is
        // discarded.
        DatabaseUtil.deleteDatabase(context, "sdk_logdb");
        DatabaseUtil.deleteDatabase(context, "openapi_repo");
    }

    public static QtOpenApiAgent getInstance() {
        return sInstance;
    }

    /**
     * <p>
     * 初始化Api接口,在调用{@link #sendRequest}或{@link #sendRequestSynchronously}之前，必须调用本方法。
     * <p>
     * 你可以在Application的onCreate中直接调用本方法。
     *
     * @param context 你应该传递一个ApplicationContext
     * @param debugable 是否开启调试模式
     */
    public void init(Context context, boolean debugable) {
        // A repeated call does nothing, including its debugable flag.
        if (!isInitialed()) {
            clearDatabases(context);
            Context appContext = context.getApplicationContext();
            AppContextHolder.getInstance().init(appContext);
            // sdkCore is assigned before sdkCore.init runs, so isInitialed is already true during
            // and after that call even if it throws.
            sdkCore = OpenApiCore.getInstance();
            // Debug mode is set before the core is initialized, so the core's init runs under it.
            setDebugMode(debugable);
            sdkCore.init(appContext);
        }
    }

    /**
     * @param context 你应该传递一个ApplicationContext
     */
    public void init(Context context) {
        init(context, false);
    }

    /**
     * 与{@link #init(Context)}一致，完成后通过Handler回调
     * 
     * @param context   你应该传递一个ApplicationContext
     * @param onCallback 初始化完成的回调，结果码为200
     *
     * @throws QtException
     */
    public void init(Context context, final QTCallback onCallback) throws QtException {
        init(context, false);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The callback is posted whether or not init did anything, always with
        // result code 200, and runs later rather than inside this method; a null onCallback throws
        // only then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                QTResponse response = new QTResponse(null);
                response.setResultCode(200);
                onCallback.onQTCallback(response);
            }
        });
    }

    /**
     * 与{@link #init(Context, boolean)}一致，完成后通过Handler回调
     * 
     * @param context   你应该传递一个ApplicationContext
     * @param onCallback 初始化完成的回调，结果码为200
     * @param debugable 是否开启调试模式
     *
     * @throws QtException
     */
    public void init(Context context, final QTCallback onCallback, boolean debugable) throws QtException {
        init(context, debugable);
        // Same posting as the two-argument callback form, with debugable passed to init.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                QTResponse response = new QTResponse(null);
                response.setResultCode(200);
                onCallback.onQTCallback(response);
            }
        });
    }

    /** A meta-data value of the application's manifest entry, such as the integration id. */
    public static String getMetaDataValue(String key, Context context) {
        // Forwards with the arguments in the order context, key.
        return fm.qingting.common.QTPlayerEvent.getMetaDataString(context, key);
    }

    public boolean isInitialed() {
        return sdkCore != null;
    }

    /**
     * 与{@link #sendRequest(QTRequest.RequestType, QTBaseParam, QTCallback)}一致，context未使用
     *
     * @param context  未使用
     * @param type    请求类型
     * @param param   接口param
     * @param callback 回调
     */
    public void sendRequest(Context context, QTRequest.RequestType type, QTBaseParam param,
            QTCallback callback) {
        // context is ignored.
        sendRequest(type, param, callback);
    }

    /**
     * 直接通过Param异步获取API数据,结果通过{@link QTCallback}返回
     *
     * @param param    接口param
     * @param callback 回调
     */
    public <T> void sendRequest(QTBaseParam<T> param, final QTCallback<T> callback) {
        if (sdkCore != null) {
            // The null check happens only once initialized; before init a null param reaches no
            // check and the callback still gets API_NOT_INITIALIZED.
            if (param == null) {
                throw new NullPointerException("param can not be null.");
            }
            QTRequest<T> request = new QTRequest<T>(callback);
            // A fresh random UUID per request; no request type is set in this overload.
            request.setRequestId(UUID.randomUUID().toString());
            request.setParam(param);
            sdkCore.enqueue(request);
        } else {
            final QTResponse<T> response = new QTResponse(null);
            response.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
            // Posting means the callback never runs inside sendRequest itself; a null callback is
            // skipped.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onQTCallback(response);
                    }
                }
            });
        }
    }

    /**
     * 异步获取API数据,结果通过{@link QTCallback}返回
     *
     * @param type     请求类型, param为null时据此生成param
     * @param param    接口param
     * @param callback 回调
     */
    @SuppressWarnings("unchecked")
    public <T> void sendRequest(QTRequest.RequestType type, QTBaseParam<T> param, final QTCallback<T> callback) {

        if (null == param) {
            // createParam covers six types; any other type, e.g. SEARCH, gives null, which throws
            // NullPointerException below once initialized.
            param = (QTBaseParam<T>)createParam(type);
        }

        if (sdkCore != null) {
            if (param == null) {
                throw new NullPointerException("param can not be null.");
            }
            QTRequest<T> request = new QTRequest<T>(callback);
            // Unlike the param-only overload, the request type travels with the request.
            request.setRequestType(type);
            request.setRequestId(UUID.randomUUID().toString());
            request.setParam(param);
            sdkCore.enqueue(request);
        } else {
            final QTResponse<T> response = new QTResponse(null);
            response.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onQTCallback(response);
                    }
                }
            });
        }
    }

    /**
     * 同步执行API请求
     *
     * @param param    接口请求param
     * @return {@link QTResponse}对象
     */
    public <T> QTResponse<T> sendRequestSynchronously(QTBaseParam<T> param) {
        QTResponse<T> response;
        if (sdkCore != null) {
            if (param == null) {
                throw new NullPointerException("param can not be null.");
            }
            // No callback: execute hands the response straight back to this thread.
            QTRequest<T> request = new QTRequest<T>(null);
            request.setRequestId(UUID.randomUUID().toString());
            request.setParam(param);
            // Unchecked cast of the core's response to the param's result type.
            response = (QTResponse<T>)sdkCore.execute(request);
        } else {
            // Returned at once, without a Handler, as an API_NOT_INITIALIZED response.
            response = new QTResponse(null);
            response.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
        }
        return response;
    }

    /**
     * 同步执行API请求
     *
     * @param type     接口类型, param为null时据此生成param
     * @param param    接口请求param
     * @return {@link QTResponse}对象
     */
    @SuppressWarnings("unchecked")
    public <T> QTResponse<T> sendRequestSynchronously(QTRequest.RequestType type, QTBaseParam<T> param) {

        if (null == param) {
            // Same fallback as the asynchronous overload: types createParam doesn't build yield
            // null.
            param = (QTBaseParam<T>)createParam(type);
        }

        QTResponse<T> response;
        if (sdkCore != null) {
            if (param == null) {
                throw new NullPointerException("param can not be null.");
            }
            QTRequest<T> request = new QTRequest<T>(null);
            request.setRequestType(type);
            request.setRequestId(UUID.randomUUID().toString());
            request.setParam(param);
            response = (QTResponse<T>)sdkCore.execute(request);
        } else {
            response = new QTResponse(null);
            response.setResultCode(QtErrorCode.API_NOT_INITIALIZED);
        }
        return response;
    }

    /**
     * 设置是否是调试模式
     *
     * @param debugable 是否debug
     */
    public void setDebugMode(boolean debugable) {
        // A static Logger setting that can be changed at any time, also after init.
        Logger.setDebugMode(debugable);
    }

    /**
     * 设置SDK参数，必须在初始化之前调用
     * 
     * @param key        第一个参数
     * @param arg1       第二个参数
     * @param arg2       第三个参数
     */
    public void setSdkParameter(String key, String arg1, String arg2) {
        // Throws IllegalStateException once sdkCore exists, so parameters reach SdkConfig before
        // the core is initialized.
        if (sdkCore != null) {
            throw new IllegalStateException("请在初始化之前调用setSdkParameter");
        }
        SdkConfig.setParameters(key, arg1, arg2);
    }

    /**
     * Builds a fresh param for six request types and returns null for every other, including the
     * types QTParamFactory handles.
     */
    private static QTBaseParam<?> createParam(QTRequest.RequestType type) {
        QTBaseParam<?> param = null;
        switch (type) {
            case GET_ACCESS:
                param = new QTAccessTokenParam();
                break;
            case GET_MEDIA_CENTER_LIST:
                param = new QTMediaCenterListParam();
                break;
            case GET_LIVE_CATEGORY_ATTRS:
                param = new QTLiveCategoryAttrsParam();
                break;
            case GET_CATEGORIES:
                param = new QTAllCategoriesParam();
                break;
            case GET_CHANNEL_BILLBOARD:
                param = new QTLiveChannelBillboardParam();
                break;
            case GET_ON_DEMAND_BILLBOARD:
                param = new QTOnDemandProgramBillboardParam();
                break;
        }
        return param;
    }
}
