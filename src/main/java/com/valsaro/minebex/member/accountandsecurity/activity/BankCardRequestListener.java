/*
 * Carries the result of a retried bank-card unbind request back into the result screen that
 * created it, dismissing that screen's loading dialog on completion and passing any error to its
 * exception handler.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

final class BankCardRequestListener implements RequestListener {

    private UnbindResultActivity activity;

    @Override
    public void onSuccess(Object object) {
        UnbindModel unbindModel = (UnbindModel) object;
        // A null model and a model whose success flag is false are treated alike: the screen's
        // model and views stay as they were, and only a retry-later toast is shown.
        if (unbindModel == null || !unbindModel.success) {
            ToastUtils.showShortToast("请求失败，请稍候重试");
        } else {
            activity.unbindModel = unbindModel;
            activity.refreshUi();
        }
    }

    BankCardRequestListener(UnbindResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }
}
