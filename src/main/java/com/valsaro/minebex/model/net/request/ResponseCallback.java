/*
 * Routes an async OkHttp call back to its BaseApiRequest. On a network failure it tries the cached
 * answer and posts the IOException only when none is found, then reports the failure to analytics.
 * A response goes through handlerResponse, and any exception there is posted as an error.
 */
package com.valsaro.minebex.model.net.request;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ResponseCallback implements Callback {
    final BaseApiRequest apiRequest;

    ResponseCallback(BaseApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (apiRequest.tryLoadCacheIfNetFail(request, e, true) == null) {
            BaseApiRequest.mDelivery.postError(apiRequest, e);
        }
        apiRequest.uploadException(request.urlString(), e);
    }

    @Override
    public void onResponse(Response response) {
        try {
            apiRequest.handlerResponse(response, true);
        } catch (Exception e) {
            BaseApiRequest.mDelivery.postError(apiRequest, e);
        }
    }
}
