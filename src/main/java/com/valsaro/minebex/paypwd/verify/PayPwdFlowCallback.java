/*
 * Routes the add_pwd password dialog's result to the owning PayPwdFlow. Success calls the flow
 * listener's onVerified with the token, failure calls onCancel, and a lock shows the flow's locked
 * tip. The listener is read when the result arrives.
 */
package com.valsaro.minebex.paypwd.verify;

import androidx.annotation.NonNull;

import com.valsaro.minebex.paypwd.dialog.PayPwdDialog;
import com.valsaro.minebex.paypwd.model.VerifyPwdModel;

final class PayPwdFlowCallback implements PayPwdDialog.PayPwdDialogListener {
    private PayPwdFlow flow;

    PayPwdFlowCallback(PayPwdFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onResult(boolean success, String token) {
        if (success) {
            flow.listener.onVerified(token);
        } else {
            flow.listener.onCancel();
        }
    }

    @Override
    public void onLocked(@NonNull VerifyPwdModel.LockData lockData) {
        flow.showLockedTip(lockData);
    }
}
