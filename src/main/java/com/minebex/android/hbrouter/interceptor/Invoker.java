/*
 * Callback an interceptor runs, receiving the Context to act on.
 */
package com.minebex.android.hbrouter.interceptor;

import android.content.Context;

/**
 * 拦截器回调
 *
 */
public interface Invoker {

    void invoke(Context context);
}
