/*
 * Turns any non-2xx reply into an ErrorTipException that carries the HTTP status code.
 */
package com.valsaro.minebex.net;

import com.valsaro.minebex.netlibrary.ErrorTipException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 服务器没有正常应答（非 2xx）时以 ErrorTipException 结束请求，带上应答码
 */
public class ResultInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            // The response is never returned, so it is closed here to release its body and
            // connection.
            response.close();
            ErrorTipException exception = new ErrorTipException("Request failed with code: " + response.code());
            // A 404 reply, for example, gives an exception whose mResposeCode is 404.
            exception.mResposeCode = response.code();
            throw exception;
        }
        return response;
    }
}
