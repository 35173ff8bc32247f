/*
 * NetRequest passes each result to every registered callback in turn, with the body already read
 * as text.
 */
package com.valsaro.minebex.netlibrary;

import com.squareup.okhttp.Response;

/**
 * 通过 NetRequest.addCallback 注册，在主线程收到请求的响应或错误。
 */
public interface NetCallback {
    void deliverResponse(Response response, String body);

    void deliverError(Exception e);
}
