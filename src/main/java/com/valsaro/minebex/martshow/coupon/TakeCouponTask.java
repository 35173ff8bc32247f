/*
 * Sends one request to take a coupon for an activity id and type, and reports the outcome through
 * TakeCouponCallback. A newer call finishes a request that has not finished yet. When a callback
 * is set, the listener tags the response with the stored activity id and posts it on the default
 * EventBus. It then reports success, the server's message, or a default failure text.
 */
package com.valsaro.minebex.martshow.coupon;

import android.text.TextUtils;

import com.valsaro.minebex.martshow.coupon.request.TakeCoupnRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import de.greenrobot.event.EventBus;

/**
 * 领取优惠券任务
 */
public final class TakeCouponTask {

    TakeCouponCallback callback;
    TakeCoupnRequest request;
    String activityId;

    public TakeCouponTask(TakeCouponCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求领券接口
     *
     * @param activityId 优惠券活动id
     * @param couponType 优惠券类型
     */
    public final void takeCoupon(String activityId, int couponType) {
        // A request that has already finished is replaced without being finished again.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        // The id is kept so the response can be tagged with it, because the response is matched to
        // its coupon by this id.
        this.activityId = activityId;
        request = new TakeCoupnRequest();
        request.setActivityId(activityId).setCouponType(couponType);
        request.setRequestListener(new TakeCouponListener());
        RequestSender.send(request);
    }

    final class TakeCouponListener implements RequestListener {

        private TakeCouponTask task = TakeCouponTask.this;

        @Override
        public void onSuccess(Object o) {
            final TakeCoupnRequest.CouponTake data = (TakeCoupnRequest.CouponTake) o;
            if (task.callback == null) {
                return;
            }
            // A null response reaches no callback at all, not even a failure.
            if (data == null) {
                return;
            }
            data.mActivityId = task.activityId;
            // The response is posted whether or not the take succeeded, and before the callback
            // runs.
            EventBus.getDefault().post(data);
            if (data.mSuccess) {    //领取成功
                task.callback.onTakeSuccess();
            } else {
                // A non-empty server message goes through onTakeMessage; otherwise onTakeFailure
                // gets the default text.
                if (!TextUtils.isEmpty(data.mMessage)) {
                    task.callback.onTakeMessage(data.mMessage);
                } else {
                    task.callback.onTakeFailure("领取优惠券失败");
                }
            }
        }

        @Override
        public void onComplete() {
            if (task.callback == null) {
                return;
            }
        }

        @Override
        public void onError(Exception e) {
            if (task.callback == null) {
                return;
            }
            task.callback.onTakeFailure("领取优惠券失败");
        }
    }

    public interface TakeCouponCallback {

        void onTakeSuccess();

        void onTakeMessage(String message);

        void onTakeFailure(String message);
    }
}
