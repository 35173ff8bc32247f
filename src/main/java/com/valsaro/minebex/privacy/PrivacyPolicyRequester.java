/*
 * Sends the privacy policy request and reports progress to a PolicyCallback. It calls onStart
 * before sending, onPolicyLoaded only for a non-null successful result, and onFinished after
 * either success or error.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.request.PrivacyRequest;

public final class PrivacyPolicyRequester {
    private PrivacyRequest request;
    public boolean requesting = false;

    public PrivacyPolicyRequester() {
        requesting = false;
    }


    public final void requestPolicy(Context context, final PolicyCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        // An earlier request from this instance that is still running is finished before the new
        // one replaces it.
        if(request != null && !request.isFinished) {
            request.finish();
        }
        request = new PrivacyRequest(context);
        // The listener is attached before sending, so no response can arrive unhandled.
        request.setRequestListener(new RequestListener() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object result) {
                // The cast expects the request to deliver a PrivacyBean. An unsuccessful result
                // skips onPolicyLoaded but still reaches onFinished.
                PrivacyBean mResultTotal = (PrivacyBean) result;
                if (mResultTotal != null && mResultTotal.isSuccess()) {
                    if (callback != null) {
                        callback.onPolicyLoaded(mResultTotal);
                    }
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onError(Exception error) {

                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        RequestSender.send(request);
    }

    public interface PolicyCallback {

        void onStart();

        void onPolicyLoaded(PrivacyBean result);

        void onFinished();
    }
}
