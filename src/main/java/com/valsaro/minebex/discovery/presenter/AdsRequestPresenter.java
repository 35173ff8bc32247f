/*
 * Sends one DiscoveryGetHomeAdsRequest at a time and reports the outcome to an AdsCallback.
 * loadAds returns at once while a previous request is unfinished; otherwise it builds a new
 * request and listener and hands them to RequestSender. The inner listener turns a null result or
 * a null items list into onAdsFailed, as it does errors, and forwards onComplete as onAdsComplete.
 * Each callback call is skipped when the callback is null.
 */
package com.valsaro.minebex.discovery.presenter;

import com.valsaro.minebex.discovery.model.DiscoveryAdsList;
import com.valsaro.minebex.discovery.request.DiscoveryGetHomeAdsRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.placeholder.PlaceholderBase;

/**
 * 广告请求器.
 */
public final class AdsRequestPresenter extends PlaceholderBase {

    AdsCallback callback;
    
    private AdsResponseListener listener;

    private DiscoveryGetHomeAdsRequest request;

    public AdsRequestPresenter(AdsCallback callback) {
        this.callback = callback;
    }

    public final void loadAds() {
        // A request whose isFinished is false blocks new loads, so loads never overlap.
        if (request != null && !request.isFinished) return;
        listener = new AdsResponseListener();
        request = new DiscoveryGetHomeAdsRequest();
        request.setRequestListener(listener);
        RequestSender.send(request);
    }

    public interface AdsCallback {
        void onAdsLoaded(DiscoveryAdsList ads);

        void onAdsFailed();

        void onAdsComplete();
    }

    final class AdsResponseListener implements RequestListener {

        private AdsRequestPresenter owner = AdsRequestPresenter.this;

        @Override
        public void onSuccess(Object result) {
            DiscoveryAdsList adsList = (DiscoveryAdsList) result;
            if (adsList == null || adsList.items == null) {
                if (owner.callback != null) {
                    owner.callback.onAdsFailed();
                }
                return;
            }
            if (owner.callback != null) {
                owner.callback.onAdsLoaded(adsList);
            }
        }

        @Override
        public void onComplete() {
            if (owner.callback != null) {
                owner.callback.onAdsComplete();
            }
        }

        @Override
        public void onError(Exception e) {
            if (owner.callback != null) {
                owner.callback.onAdsFailed();
            }
        }
    }
}
