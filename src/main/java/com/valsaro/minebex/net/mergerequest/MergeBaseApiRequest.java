package com.valsaro.minebex.net.mergerequest;

import com.squareup.okhttp.Response;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 可以和其他请求一起由 MergeRequestSender 发送的接口请求：通过 MergeRequestWrapper 发送时，
 * 返回的原始 json 或异常交给 wrapper 汇总；单独发送时与 BaseApiRequest 相同。
 */
public class MergeBaseApiRequest<T> extends BaseApiRequest<T> {

    MergeRequestWrapper mergeWrapper;

    @Override
    public void deliverResponse(Response response, String cache) {
        if (mergeWrapper != null) {
            mergeWrapper.onData(this, cache);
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
