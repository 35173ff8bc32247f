package com.valsaro.minebex.net.mergerequest;

import android.text.TextUtils;

import com.squareup.okhttp.Response;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.GsonUtils;

/**
 * 可以和其他请求一起由 MergeRequestSender 发送的接口请求：通过 MergeRequestWrapper 发送时，
 * 返回的原始 json 或异常交给 wrapper 汇总；单独发送时与 BaseApiRequest 相同。
 */
public class MergeBaseApiRequest<T> extends BaseApiRequest<T> {

    MergeRequestWrapper mergeWrapper;

    @Override
    public void deliverResponse(Response response, String cache) {
        if (mergeWrapper != null) {
            // the gateway's error reply is the request's error, as a request sent alone delivers it
            ApiError error = TextUtils.isEmpty(cache) ? null : GsonUtils.fromJsonSafely(cache, ApiError.class);
            if (error != null && !TextUtils.isEmpty(error.err_code)) {
                mergeWrapper.onError(this, error);
            } else {
                mergeWrapper.onData(this, cache);
            }
        } else {
            super.deliverResponse(response, cache);
        }
    }

    @Override
    public void deliverError(Exception error) {
        if (mergeWrapper != null) {
            mergeWrapper.onError(this, error);
        } else {
            super.deliverError(error);
        }
    }
}
