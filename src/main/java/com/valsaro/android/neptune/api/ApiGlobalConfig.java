/*
 * Immutable holder of OkHttp interceptors, made through Builder. ApiNeptune reads the list each
 * time it makes a client, so a single config applies to every instance.
 */
package com.valsaro.android.neptune.api;

import com.squareup.okhttp.Interceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 所有 ApiNeptune 实例共用的设置，由 {@link ApiNeptune#config(ApiGlobalConfig)} 生效。
 */
public final class ApiGlobalConfig {

    final List<Interceptor> interceptors;

    private ApiGlobalConfig(Builder builder) {
        // Copying and then wrapping means later addInterceptor calls on the Builder do not change
        // a built config, and the list cannot be modified through this field.
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * 加在每个 ApiNeptune 请求上的拦截器，按加入的顺序执行
         */
        public Builder addInterceptor(Interceptor interceptor) {
            // A null interceptor is dropped silently; adding the same one twice keeps both
            // entries.
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public ApiGlobalConfig build() {
            return new ApiGlobalConfig(this);
        }
    }
}
