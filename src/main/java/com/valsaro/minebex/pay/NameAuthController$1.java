/*
 * Handles the result of the name authentication request for its controller. A non-empty server
 * message is toasted, and a successful result first runs the controller's success listener and
 * then submits the trade on the pay activity. Errors go to the activity's exception handler, and
 * completion dismisses its loading dialog.
 */
package com.valsaro.minebex.pay;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

final class NameAuthController$1 implements RequestListener {
    private NameAuthController controller;

    NameAuthController$1(NameAuthController controller) {
        this.controller = controller;
    }

    @Override // com.valsaro.minebex.net.RequestListener
    public final void onSuccess(Object result) {
        NameAuthController.RespModel resp = (NameAuthController.RespModel) result;
        if (!TextUtils.isEmpty(resp.message)) {
            ToastUtils.showShortToast(resp.message);
        }
        if (resp.success) {
            NameAuthController nameAuthController = this.controller;
            if (nameAuthController.successClickListener != null) {
                nameAuthController.successClickListener.onClick(null);
            }
            this.controller.activity.submitTrade();
        }
    }

    @Override // com.valsaro.minebex.net.RequestListener
    public final void onComplete() {
        try {
            // Any exception from dismissing is swallowed, so a failure here does not propagate out
            // of the callback.
            this.controller.activity.dismissLoadingDialog();
        } catch (Exception e) {
        }
    }

    @Override // com.valsaro.minebex.net.RequestListener
    public final void onError(Exception e) {
        this.controller.activity.handleException(e);
    }
}
