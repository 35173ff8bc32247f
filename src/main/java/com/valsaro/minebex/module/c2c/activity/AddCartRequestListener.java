/*
 * Turns the add-to-cart API response into updates on the product detail activity: dialogs, toasts,
 * the cart count and a delayed handler message. Every path except a numeric WAIT reply reports
 * onAddCartFinished to the application and dismisses the loading dialog. A failed result first
 * reports onAddCartFailed. onSuccess hands the result to handleResult, and transport errors go
 * through onError.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class AddCartRequestListener implements ApiRequestListener<AddCartResult> {
    final C2CProductDetailActivity activity;

    AddCartRequestListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(AddCartResult result) {
        handleResult(result);
    }

    public void onComplete() {
    }

    public void handleResult(AddCartResult result) {
        if (!result.success) {
            MineBexApplication.getInstance().onAddCartFailed();
            // A shipping_deny data value closes the loading dialog and then passes the whole
            // result to handleShippingDeny.
            if (TextUtils.equals(result.data, "shipping_deny")) {
                MineBexApplication.getInstance().onAddCartFinished();
                activity.dismissLoadingDialog();
                activity.handleShippingDeny(result);
                ToastUtils.showToast(result.message);

            } else if (!TextUtils.isEmpty(result.mWait) && result.mWait.startsWith("WAIT:")) {
                // A value of the form WAIT:<seconds> has its prefix stripped. If only digits
                // remain, message 1003 is posted to the activity handler that many seconds later
                // and the loading dialog stays up, so "WAIT:3" posts it after 3000 ms. An empty
                // remainder or an int overflow makes parseInt throw, and the catch then takes the
                // usual finish, dismiss and toast path.
                try {
                    String str = result.mWait.replace("WAIT:", "");
                    if (TextUtils.isDigitsOnly(str)) {
                        int time = Integer.parseInt(str);
                        activity.mHandler.sendEmptyMessageDelayed(1003, time * 1000);
                    } else {
                        MineBexApplication.getInstance().onAddCartFinished();
                        activity.dismissLoadingDialog();
                        ToastUtils.showToast(result.message);
                    }
                } catch (Exception e) {
                    MineBexApplication.getInstance().onAddCartFinished();
                    activity.dismissLoadingDialog();
                    ToastUtils.showToast(result.message);
                }

            } else {
                MineBexApplication.getInstance().onAddCartFinished();
                activity.dismissLoadingDialog();
                ToastUtils.showToast(result.message);
            }
            return;
        }

        MineBexApplication.getInstance().onAddCartFinished();
        activity.dismissLoadingDialog();
        activity.onAddCartSuccess();
        // Setting mCartAdded makes the cart button attach cart extras when it opens the cart
        // screen.
        activity.mCartAdded = true;

        if (!TextUtils.isEmpty(result.data)) {
            // A non-empty data string is stored as the cart count on the application's cart info
            // before updateCartNumber runs.
            MineBexApplication.getInstance().getCartInfo().mCartNumber = Integer.valueOf(result.data);
        }
        activity.updateCartNumber();

        if (!TextUtils.isEmpty(result.message)) {
            ToastUtils.showToast(result.message);
        }

    }

    public void onError(Exception e) {
        MineBexApplication.getInstance().onAddCartFinished();
        activity.dismissLoadingDialog();
        activity.handleException(e);
    }
}
