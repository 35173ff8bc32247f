/*
 * Chooses and shows the dialogs that guard a balance payment, based on the verify data in a
 * trade-creation result, and reports the outcome to one PayPwdFlowListener. checkVerifyBalance
 * reads the type and level. A password check leads to one of three paths: a bind-phone tip, an
 * authentication dialog followed by a password-setup dialog, or a password-entry dialog. These
 * paths end in onVerified with a token or in onCancel. Set listener before starting the flow,
 * since several dialog callbacks call it without a null check.
 */
package com.valsaro.minebex.paypwd.verify;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.paypwd.dialog.AuthenticationDialog;
import com.valsaro.minebex.paypwd.dialog.PayPwdDialog;
import com.valsaro.minebex.paypwd.dialog.PayPwdSafeTipDialog;
import com.valsaro.minebex.paypwd.model.VerifyPwdModel;
import com.valsaro.minebex.trade.pay.TradeResult;

/**
 * 支付密码服务
 */
public final class PayPwdFlow {

    /**
     * Every dialog the flow shows goes through this manager.
     */
    FragmentManager fragmentManager;
    public PayPwdFlowListener listener;

    public PayPwdFlow(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final void checkVerifyBalance(TradeResult payResult2) {
        // True once a verification dialog has been started. A null result, data that is not a
        // TradeCreateResult, missing verify data or a non-password type all leave it false, which
        // leads straight to onVerified(null).
        boolean passed = false;
        if (payResult2 != null
                && payResult2.data instanceof TradeCreateResult) {
            TradeCreateResult result = (TradeCreateResult) payResult2.data;
            if (result.mVerifyBalanceData != null) {
                passed = checkBalanceLevel(result.mVerifyBalanceData.mType,
                        result.mVerifyBalanceData.mLevel);
            }
        }

        if (!passed && listener != null) {
            listener.onVerified(null);
        }
    }

    /**
     * @return true:需要验证 false:不需要验证
     */
    public final boolean checkBalanceLevel(int type, int level) {
        // Any TYPE_PWD check returns true whatever the level, so the caller waits for the listener
        // instead of going ahead.
        if (type == TradeCreateResult.VerifyBalanceData.TYPE_PWD) {
            if (level == TradeCreateResult.VerifyBalanceData.LEVEL_NO_PHONE) {//未绑定手机
                showBindPhoneTip();
            } else if (level == TradeCreateResult.VerifyBalanceData.LEVEL_NO_PWD) {//未设置密码
                showAuthenticationDialog();
            } else if (level == TradeCreateResult.VerifyBalanceData.LEVEL_HAS_PWD) {//已设置密码
                showPayPwdVerify();
            }
            return true;
        }

        return false;
    }

    /**
     * 显示提示绑定手机
     */
    public final void showBindPhoneTip() {
        PayPwdSafeTipDialog dialog = PayPwdSafeTipDialog.create("bind_phone");
        // Cancelling the tip cancels the whole flow.
        dialog.callback = new PayPwdSafeTipDialog.PayPwdSafeTipCallback() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        dialog.show(fragmentManager, "PayPwdSafeTipDialog_TYPE_BIND_PHONE");
    }

    /**
     * 显示开通支付
     */
    private void showAuthenticationDialog() {
        AuthenticationDialog dialog = AuthenticationDialog.newInstance();
        dialog.callback = new AuthenticationDialog.AuthenticationCallback() {
            @Override
            public void onAuthenticated(String url) {
                // A URL from authentication opens the password-setup dialog in add_pwd mode, and
                // PayPwdFlowCallback routes its outcome. No URL ends the flow as cancelled.
                if (!TextUtils.isEmpty(url)) {
                    PayPwdDialog dialog = PayPwdDialog.newInstance("add_pwd", url);
                    dialog.listener = new PayPwdFlowCallback(PayPwdFlow.this);
                    dialog.show(fragmentManager, "PayPwdDialog");
                } else {
                    listener.onCancel();
                }
            }

            @Override
            public void onNeedBindPhone() {
                // Leads to the same tip as LEVEL_NO_PHONE.
                showBindPhoneTip();
            }
        };
        dialog.show(fragmentManager, "AuthenticationDialog");

    }

    /**
     * 显示密码验证
     */
    private void showPayPwdVerify() {
        PayPwdDialog dialog = PayPwdDialog.newInstance("verify_pwd", null);
        // Success passes the token on, any other result cancels, and a lock shows the locked tip.
        dialog.listener = new PayPwdDialog.PayPwdDialogListener() {
            @Override
            public void onResult(boolean success, String token) {
                if (success) {
                    listener.onVerified(token);
                } else {
                    listener.onCancel();
                }
            }

            @Override
            public void onLocked(@NonNull VerifyPwdModel.LockData lockData) {
                showLockedTip(lockData);
            }
        };
        dialog.show(fragmentManager, "PayPwdDialog");

    }

    public final void showLockedTip(VerifyPwdModel.LockData data) {
        // Shows the lock's title, description and lock time; no callback is attached to this tip.
        PayPwdSafeTipDialog.createWithDetail("locked_pwd", data.mTitle, data.mDesc, data.mLockTime)
                .show(fragmentManager, "PayPwdSafeTipDialog_TYPE_LOCKED_PWD");

    }

    public static void startAuthentication(Context context) {
        Bundle bundle = new Bundle();
        // Opens VerifyActivity's route with auto_send_code 1, so a code is requested as soon as
        // that page is created. goBack is not set, so after verification that page continues to
        // ModifyPwdActivity.
        bundle.putInt("auto_send_code", 1);//自动发送验证码
        HBRouter.open(context, "minebex://bb/trade/authentication", bundle);
    }


    public interface PayPwdFlowListener {
        void onCancel();

        /**
         * token is null when checkVerifyBalance found no verification to do.
         */
        void onVerified(@Nullable String token);
    }
}
