/*
 * Holds the state of one take-coupon call and a callback that turns its response into listener
 * calls. That state is the listener, the joined activity ids and the request in flight.
 * CouponDialog builds and sends the request itself, and it reads the request field to avoid
 * sending a second one while the first is running.
 */
package com.valsaro.minebex.oversea.module.selfproduct.coupon;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;

public final class TakeCouponPresent {

    TakeCouponListener listener;
    String activityId;
    TakeCouponRequest request;

    public TakeCouponPresent(String activityId, TakeCouponListener listener) {
        this.activityId = activityId;
        this.listener = listener;
    }

    public interface TakeCouponListener {
        void showLoading();

        void hideLoading();

        void onTakeSuccess();

        void onTakeError();
    }

    /**
     * Each method reads the listener again and skips it when null, so clearing it after the view
     * is gone makes late responses no-ops.
     */
    final class TakeCouponCallback implements RequestListener {

        private TakeCouponPresent presenter = TakeCouponPresent.this;

        @Override
        public final void onSuccess(Object model) {
            TakeCouponRequest.TakeCouponModel takeCouponModel = (TakeCouponRequest.TakeCouponModel) model;
            // A response without success is reported through onError, the same as a failed call.
            if (takeCouponModel == null || !takeCouponModel.mSuccess) {
                onError(new Exception(""));
                return;
            }
            if (presenter.listener != null)
                presenter.listener.onTakeSuccess();
        }

        @Override
        public final void onComplete() {
            if (presenter.listener != null)
                presenter.listener.hideLoading();
        }

        @Override
        public final void onError(Exception e) {
            if (presenter.listener != null)
                presenter.listener.onTakeError();
        }
    }

    public static class TakeCouponRequest extends BaseApiRequest<TakeCouponRequest.TakeCouponModel> {
        {
            // These settings sit in an instance initializer, so every new request is a POST to
            // this method.
            setApiMethod("minebex.platform.coupon.receive");
            setRequestType(NetRequest.RequestType.POST);
            setApiType(0);
        }


        public static class TakeCouponModel extends MineBexBaseModel {
            @SerializedName("success")
            public boolean mSuccess;
            @SerializedName("errorCode")
            public int mErrorCode;
            @SerializedName("message")
            public String mMessage;
        }
    }
}
