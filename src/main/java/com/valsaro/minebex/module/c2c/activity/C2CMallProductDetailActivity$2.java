/*
 * Handles the response to the direct-buy confirm request. On success it stores the returned pay
 * settings in ConfigManager and starts PayActivity with the confirmed order; on failure it toasts
 * the server message. The loading dialog is closed in onComplete, and errors go to the host's
 * handleException.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;

import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$2 implements ApiRequestListener {
    
    C2CMallProductDetailActivity$2(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onSuccess(Object object) {
        handleConfirmResult((ConfirmResult) object);
    }
    
    @Override
    public void onComplete() {
        activity.dismissLoadingDialog();
    }
    
    public void handleConfirmResult(ConfirmResult result) {
        if (result.success) {
            // The default pay method is written on every success. The method list is replaced only
            // when present and non-empty, and promotions only when non-null, so earlier config is
            // kept otherwise.
            ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
            if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
            }
            if (result.mPayPromotions != null) {
                ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
            }
            // The extras describe a one-item direct payment: nums is fixed at "1", price and
            // origin_price both carry total_price, and the result's cart items go as chosen_carts.
            Intent intent = new Intent(activity.getApplicationContext(), PayActivity.class);
            intent.putExtra("cate_ids", activity.cateIds);
            intent.putExtra("nums", "1");
            intent.putExtra("price", result.total_price);
            intent.putExtra("origin_price", result.total_price);
            intent.putExtra("result", result);
            intent.putExtra("pay_direct", true);
            intent.putParcelableArrayListExtra("chosen_carts", result.cart_items);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast((CharSequence) result.message);
        }
    }
    
    @Override
    public void onError(Exception exception) {
        activity.handleException(exception);
    }
    
    final C2CMallProductDetailActivity activity;
}
