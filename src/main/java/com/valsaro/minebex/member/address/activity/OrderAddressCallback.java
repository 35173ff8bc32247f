/*
 * Handles the reply to the order-address change sent from the Done item: on success the form's
 * address goes back as the "address" result with RESULT_OK and the activity finishes; otherwise
 * the server message is toasted.
 */
package com.valsaro.minebex.member.address.activity;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 订单地址编辑提交后回调类
 */
final class OrderAddressCallback implements RequestListener {
    private AddressItemActivity activity;

    OrderAddressCallback(AddressItemActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The listener is raw-typed, so the result arrives as Object and is cast; a non-CommonData
        // result would throw ClassCastException.
        CommonData data = (CommonData)obj;
        if (data.success) {
            Intent intent = new Intent();
            intent.putExtra("address", activity.address);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            ToastUtils.showShortToast(data.message);
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public final void onComplete() {

    }
}
