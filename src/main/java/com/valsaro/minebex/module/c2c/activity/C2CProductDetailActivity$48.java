/*
 * Listener for the order confirm request. On a successful ConfirmResult, handleResult stores the
 * returned pay settings in ConfigManager, then opens PayActivity with the seller, product,
 * quantity, SKU and total price. An unsuccessful result only shows its message as a toast. Request
 * errors go to the activity's handleError, and onComplete does nothing.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;

import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

class C2CProductDetailActivity$48 implements ApiRequestListener<ConfirmResult> {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$48(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfirmResult result) {
        handleResult(result);
    }

    @Override
    public void onComplete() {
    }

    public void handleResult(ConfirmResult result) {
        if (result.success) {
            // The default pay method is always written. The method list is replaced only when
            // non-empty, and promotions only when non-null, so earlier values survive a missing or
            // empty list.
            ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
            if (!(result.mPayMethods == null || result.mPayMethods.isEmpty())) {
                ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
            }
            if (result.mPayPromotions != null) {
                ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
            }
            Intent intent = new Intent(this.activity, PayActivity.class);
            intent.putExtra("c2c_saler_info", this.activity.productInfo.mUserInfo);
            intent.putExtra("c2c_pid", this.activity.productInfo.mPid);
            intent.putExtra("c2c_desc", this.activity.productInfo.mContent);
            // numText must hold a plain integer; otherwise Integer.valueOf throws
            // NumberFormatException.
            intent.putExtra("nums", Integer.valueOf(this.activity.numText.getText().toString()));
            intent.putExtra("skuid", this.activity.skuId);
            // The total price is quantity times unitPrice: numText "3" with a unitPrice of 1500
            // gives 4500.
            intent.putExtra("price", Integer.valueOf(this.activity.numText.getText().toString()).intValue() * this.activity.unitPrice);
            intent.putExtra("result", result);
            // Only the first entry of mItems is passed on, so mItems needs at least one element.
            intent.putExtra("product_item", result.mItems.get(0));
            intent.putExtra("flag", 1);
            IntentUtils.startActivity(this.activity, intent);
            return;
        }
        ToastUtils.showToast((CharSequence) result.message);
    }

    @Override
    public void onError(Exception e) {
        this.activity.handleError(e);
    }
}
