/*
 * Response listener for one take-coupon request, bound to the coupon model and its cell view. On
 * success it maps the result's error code to a new status and restyles the cell through
 * CouponHolder.applyCouponStyle. It then either shows the server message or posts the updated
 * model on the default EventBus.
 */
package com.valsaro.minebex.store.home.holder;

import android.view.View;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.store.home.model.StoreCouponModel;
import com.valsaro.minebex.store.home.request.TakeCouponRequest;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class CouponHolder$3 implements RequestListener {
    private CouponHolder holder;
    private StoreCouponModel model;
    private View view;

    CouponHolder$3(CouponHolder holder, StoreCouponModel model, View view) {
        this.holder = holder;
        this.model = model;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object result) {
        TakeCouponRequest.CouponTake data = (TakeCouponRequest.CouponTake) result;
        // Error codes other than 0, 4 and 6 leave mStatus unchanged, so the restyle below repeats
        // the current look.
        if (data.mErrorCode == 4) {
            this.model.mStatus = "applied_out";
        } else if (data.mErrorCode == 0 || data.mErrorCode == 6) {//错误码6是已领取
            this.model.mStatus = "applied";
        }
        this.holder.applyCouponStyle(this.model, this.view);

        if (!data.mSuccess && data.mErrorCode != 6) {
            ToastUtils.showLongToast(data.mMessage);
            return;
        }
        EventBus.getDefault().post(this.model);
    }

    @Override
    public final void onError(Exception e) {
        ToastUtils.showLongToast("领取优惠券失败");
    }

    @Override
    public final void onComplete() {

    }
}
