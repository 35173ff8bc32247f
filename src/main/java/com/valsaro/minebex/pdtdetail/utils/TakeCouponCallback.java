/*
 * Listener for a coupon claim request. It toasts the server message on success and a fixed failure
 * message on error, then clears the holder's pending coupon id on completion.
 */
package com.valsaro.minebex.pdtdetail.utils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.request.TakeCouponRequest;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

public final class TakeCouponCallback implements RequestListener {
    private TakeCouponHolder holder;

    public TakeCouponCallback(TakeCouponHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        TakeCouponRequest.CouponTake result = (TakeCouponRequest.CouponTake) o;
        if (result != null) {
            ToastUtils.showLongToast(result.mMessage);
        }
    }

    @Override
    public void onComplete() {
        // The id is reset to an empty string, not null, once the request completes.
        holder.pendingCouponId = "";
    }

    @Override
    public void onError(Exception e) {
        ErrorHandler.handleException(e);
        ToastUtils.showLongToast("领取优惠券失败");
    }
}
