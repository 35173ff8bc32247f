/*
 * Loads one order's details and hands them to an OrderDetailCallback. Each requestOrderDetail call
 * builds and sends a fresh request whose listener reports through the presenter's current
 * callback; an absent or failed result reaches the callback only as onOrderDetailError, with no
 * detail.
 */
package com.valsaro.minebex.idle.delivery;

import com.valsaro.minebex.idle.delivery.model.OrderDetailResult;
import com.valsaro.minebex.idle.delivery.request.IdleOrderDetailRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * 订单详情
 */
public final class OrderDetailPresenter {

    IdleOrderDetailRequest request;
    OrderDetailCallback callback;

    public OrderDetailPresenter(OrderDetailCallback callback) {
        this.callback = callback;
    }

    public interface OrderDetailCallback {
        void onOrderDetailLoaded(OrderDetailResult orderDetailResult);

        void onOrderDetailError();
    }

    public final void requestOrderDetail(String orderId) {
        // An earlier request that has not finished is finished first, before the field is replaced
        // by the new one.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new IdleOrderDetailRequest();
        request.setOrderId(orderId);
        request.setRequestListener(new OrderDetailListener());
        RequestSender.send(request);
    }

    final class OrderDetailListener implements RequestListener {

        private OrderDetailPresenter presenter = OrderDetailPresenter.this;

        @Override
        public final void onSuccess(Object result) {
            final OrderDetailResult oDetailResult = (OrderDetailResult) result;
            if (presenter.callback == null) {
                return;
            }
            if (oDetailResult == null || !oDetailResult.isSuccess) {
                // The Exception carries no message; onError ignores it and only signals the
                // failure.
                onError(new Exception());
                return;
            }
            presenter.callback.onOrderDetailLoaded(oDetailResult);
        }

        /**
         * Completion is not forwarded; the callback has no matching method.
         */
        @Override
        public final void onComplete() {
            if (presenter.callback == null) {
                return;
            }
        }

        @Override
        public final void onError(Exception e) {
            if (presenter.callback == null) {
                return;
            }
            presenter.callback.onOrderDetailError();
        }
    }
}
