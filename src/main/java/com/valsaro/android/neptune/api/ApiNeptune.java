/*
 * Turns calls on a service interface into HTTP requests through a dynamic proxy. Each call gathers
 * parameters from its arguments, builds a NetRequest and enqueues it on a freshly made OkHttp
 * client. A response goes from OkHttp's callback through a status check and a new Deserializer,
 * then to the callback via the main-thread Handler. Instance state is fixed at build time; only
 * the static global config can change later, and each client reads it when made.
 */
package com.valsaro.android.neptune.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valsaro.android.neptune.api.annotation.Get;
import com.valsaro.android.neptune.api.io.Deserializer;
import com.valsaro.android.neptune.api.io.StringDeserializer;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 按服务接口生成请求的客户端。接口方法的参数中：ApiCallBack 接收结果，其余参数（Map 或带公开字段的对象）
 * 作为请求参数；有 {@link Get} 注解时发 GET（参数放查询串），否则发 POST 表单，地址都是 baseUri。
 * 请求由 NetRequest 生成，经 app 共用的 okhttp 客户端（NetRequestExecutor）的副本发出，副本带上本实例的
 * 超时和 {@link ApiGlobalConfig} 的拦截器；回调在主线程。
 */
public class ApiNeptune {

    /**
     * volatile, so a config set on one thread is seen by newClient on others; it starts with no
     * interceptors.
     */
    private static volatile ApiGlobalConfig sGlobalConfig = new ApiGlobalConfig.Builder().build();
    /**
     * Every onSuccess and onFailure is posted here, so callbacks run on the main thread in the
     * order they were posted.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mBaseUri;
    private final Class<? extends Deserializer> mDeserializerClass;
    private final long mConnectTimeOut;
    private final long mReadTimeOut;
    private final long mWriteTimeOut;
    private final Map<String, String> mHeaders;

    private ApiNeptune(Builder builder) {
        mBaseUri = builder.baseUri;
        mDeserializerClass = builder.deserializerClass;
        mConnectTimeOut = builder.connectTimeOut;
        mReadTimeOut = builder.readTimeOut;
        mWriteTimeOut = builder.writeTimeOut;
        // Copied, so later addHeaders calls on the Builder do not reach this instance.
        mHeaders = new LinkedHashMap<>(builder.headers);
    }

    /**
     * 设置所有实例共用的配置，对之后发出的请求生效
     */
    public static void config(ApiGlobalConfig config) {
        if (config != null) {
            sGlobalConfig = config;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getApi(Class<T> service) {
        // Each getApi call makes a new proxy; Proxy requires service to be an interface.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods declared by Object, such as toString and hashCode, run on the handler
                // itself instead of becoming requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return call(method, args);
            }
        });
    }

    /**
     * If several arguments are ApiCallBacks, the last one wins. Every other non-null argument is
     * merged into params, with later keys overwriting earlier ones, and the first one becomes the
     * tag. For example, (Map{a=1}, cb, obj with public b=2) gives params a=1, b=2 and the Map as
     * tag.
     */
    private Object call(Method method, Object[] args) {
        ApiCallBack<Object> callBack = null;
        Type resultType = Object.class;
        Object tag = null;
        Map<String, Object> params = new LinkedHashMap<>();
        Type[] paramTypes = method.getGenericParameterTypes();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof ApiCallBack) {
                    callBack = (ApiCallBack<Object>) args[i];
                    // ApiCallBack<User> declared on this parameter gives User as the type passed
                    // to the Deserializer.
                    resultType = resultTypeOf(paramTypes[i], callBack);
                } else if (args[i] != null) {
                    if (tag == null) {
                        tag = args[i];
                    }
                    // A String argument adds no params, since its only public field is static, but
                    // it can still become the tag.
                    params.putAll(toParams(args[i]));
                }
            }
        }

        NetRequest netRequest = new NetRequest();
        boolean get = method.isAnnotationPresent(Get.class);
        if (get) {
            // GET appends each param through String.valueOf and keeps any query already in
            // baseUri; for example, page=2 on base gives base?page=2.
            Uri.Builder uri = Uri.parse(mBaseUri).buildUpon();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            netRequest.url(uri.build().toString()).type(NetRequest.RequestType.GET);
        } else {
            // POST passes the map itself to NetRequest as the body, without turning values into
            // strings here.
            netRequest.url(mBaseUri).type(NetRequest.RequestType.POST).body(params);
        }
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            netRequest.addHeader(header.getKey(), header.getValue());
        }
        // The tag is null when the callback is the only argument.
        netRequest.tag(tag);
        enqueue(netRequest, tag, resultType, callBack);
        // A method declared to return NetRequest, or a supertype such as Object, gets the request;
        // void and other types get null.
        return method.getReturnType().isAssignableFrom(NetRequest.class) ? netRequest : null;
    }

    private void enqueue(final NetRequest netRequest, final Object tag, final Type resultType,
                         final ApiCallBack<Object> callBack) {
        final Request request;
        try {
            // A RuntimeException from build becomes a code-0 failure on the callback instead of
            // reaching the service caller.
            request = netRequest.build();
        } catch (RuntimeException e) {
            deliverFailure(callBack, tag, new ApiException(0, "invalid request: " + netRequest.url(), e));
            return;
        }
        // Each call gets its own client from newClient, so the current global interceptors and
        // this instance's timeouts apply.
        newClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliverFailure(callBack, tag, new ApiException(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body;
                try {
                    // The body is read in full before the status check; if the read fails, the
                    // exception keeps the HTTP status as its code.
                    body = response.body().string();
                } catch (IOException e) {
                    deliverFailure(callBack, tag, new ApiException(response.code(), e.getMessage(), e));
                    return;
                }
                // isSuccessful means 200 to 299; any other status fails with the status code and
                // reason phrase, and the body is dropped.
                if (!response.isSuccessful()) {
                    deliverFailure(callBack, tag, new ApiException(response.code(), response.message(), null));
                    return;
                }
                final Object result;
                try {
                    // A new Deserializer is made for each response, so implementations need no
                    // thread safety; a failing constructor also lands here as code 0.
                    result = newDeserializer().deserialize(body, resultType);
                } catch (Exception e) {
                    deliverFailure(callBack, tag, new ApiException(0, "deserialize failed", e));
                    return;
                }
                // Without a callback, the request still runs and its result is discarded.
                if (callBack != null) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(tag, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Follows the same no-callback rule as success; posting keeps failures on the main thread as
     * well.
     */
    private static void deliverFailure(final ApiCallBack<Object> callBack, final Object tag, final ApiException error) {
        if (callBack == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(tag, error);
            }
        });
    }

    private OkHttpClient newClient() {
        // Timeouts of 0 or less, the Builder default, keep whatever the clone carries from
        // NetRequestExecutor's client.
        OkHttpClient client = NetRequestExecutor.getInstance().clone();
        if (mConnectTimeOut > 0) {
            client.setConnectTimeout(mConnectTimeOut, TimeUnit.MILLISECONDS);
        }
        if (mReadTimeOut > 0) {
            client.setReadTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
        }
        if (mWriteTimeOut > 0) {
            client.setWriteTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
        }
        // Global interceptors are added after any the clone already has, in the config's order,
        // and are read again for every request.
        client.interceptors().addAll(sGlobalConfig.interceptors);
        return client;
    }

    private Deserializer newDeserializer() throws Exception {
        // The class needs an accessible no-argument constructor; a reflection failure surfaces in
        // enqueue as "deserialize failed".
        return mDeserializerClass.getDeclaredConstructor().newInstance();
    }

    /**
     * 结果类型取自接口方法声明的 ApiCallBack&lt;T&gt;，其次取自回调对象实现的 ApiCallBack&lt;T&gt;
     */
    private static Type resultTypeOf(Type declared, ApiCallBack<?> callBack) {
        // Declared ApiCallBack<User> gives User; a raw declared type falls through to the callback
        // object's class.
        if (declared instanceof ParameterizedType) {
            return ((ParameterizedType) declared).getActualTypeArguments()[0];
        }
        // Checks only the interfaces the callback's own class names directly, so an anonymous new
        // ApiCallBack<User>(){} gives User.
        for (Type type : callBack.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ApiCallBack.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        // With Object as the type, StringDeserializer is unaffected, and JsonDeserializer lets
        // Gson pick a general structure.
        return Object.class;
    }

    /**
     * Map 的键值，或对象的公开实例字段；值为 null 的项不带上
     */
    private static Map<String, Object> toParams(Object arg) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (arg instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                // Keys go through String.valueOf, so Integer key 1 becomes "1"; entries with a
                // null key or value are skipped.
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            return params;
        }
        // getFields returns public fields, inherited ones included; non-public fields are never
        // sent.
        for (Field field : arg.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Values stay objects here; GET turns them into strings, and POST hands them to
                // NetRequest as they are.
                Object value = field.get(arg);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return params;
    }

    public static class Builder {
        private String baseUri;
        /**
         * The default hands the body text back unchanged, whatever the callback's type.
         */
        private Class<? extends Deserializer> deserializerClass = StringDeserializer.class;
        private long connectTimeOut;
        private long readTimeOut;
        private long writeTimeOut;
        /**
         * A HashMap, so header order is not defined, and a later addHeaders with the same name
         * replaces the earlier value.
         */
        private final Map<String, String> headers = new HashMap<>();

        public Builder setBaseUri(String baseUri) {
            this.baseUri = baseUri;
            return this;
        }

        public Builder setDeserializer(Class<? extends Deserializer> deserializerClass) {
            this.deserializerClass = deserializerClass;
            return this;
        }

        /**
         * 毫秒；不设置时用共用客户端的超时
         */
        public Builder setConnectTimeOut(long connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
            return this;
        }

        public Builder setReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        public Builder setWriteTimeOut(long writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public ApiNeptune build() {
            return new ApiNeptune(this);
        }
    }
}
