/*
 * Relays the outcome of a delivery request to the DeliverCallback given at construction.
 * DeliverListener, bound to this presenter, reads that callback on each event and turns a missing
 * or failed DeliverReslut into an error instead of a success.
 */
package com.valsaro.minebex.idle.delivery;

import com.valsaro.minebex.idle.delivery.model.DeliverReslut;
import com.valsaro.minebex.idle.delivery.request.IdleDeliverRequest;
import com.valsaro.minebex.net.RequestListener;

/**
 * 快递发货
 */
public final class DeliverPresenter{

    IdleDeliverRequest request;
    DeliverCallback callback;

    public DeliverPresenter(DeliverCallback callback) {
        this.callback = callback;
    }

    public interface DeliverCallback {
        void onStart();

        void onDeliverError(String message);

        void onDeliverSuccess(String message, String targetUrl);

        void onDeliverComplete();
    }

    final class DeliverListener implements RequestListener{

        private DeliverPresenter presenter = DeliverPresenter.this;

        @Override
        public final void onSuccess(Object result) {
            final DeliverReslut deliverReslut = (DeliverReslut) result;
            // A null callback drops every event, including errors routed here from onSuccess.
            if (presenter.callback == null) {
                return;
            }

            // A null result or a false success flag becomes an error carrying the server message,
            // or a null message when there is no result at all.
            if (deliverReslut == null || !deliverReslut.isSuccess) {
                onError(new Exception(deliverReslut == null ? null : deliverReslut.mMessage));
                return;
            }
            presenter.callback.onDeliverSuccess(deliverReslut.mMessage, deliverReslut.mTarget);
        }

        @Override
        public final void onComplete() {
            if (presenter.callback == null) {
                return;
            }
            presenter.callback.onDeliverComplete();
        }

        @Override
        public final void onError(Exception e) {
            if (presenter.callback == null) {
                return;
            }
            presenter.callback.onDeliverError(e.getMessage());
        }
    }
}
