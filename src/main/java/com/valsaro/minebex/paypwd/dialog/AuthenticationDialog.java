/*
 * Builds a code-entry alert that sends the first SMS code through SendCodePresent as soon as it is
 * created, then checks the typed code through VerifyCodePresent. Both presenters report to the two
 * callback fields, which pass outcomes on to the caller's AuthenticationCallback. A passed check
 * hands over the token, and a send step that needs a bound phone calls onNeedBindPhone. Any other
 * close reaches the caller from onDismiss as null. The reported flag keeps onDismiss from adding
 * that null report after one of the first two outcomes.
 */
package com.valsaro.minebex.paypwd.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaro.minebex.paypwd.model.VerifyModel;
import com.valsaro.minebex.paypwd.present.SendCodePresent;
import com.valsaro.minebex.paypwd.present.VerifyCodePresent;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 开通支付密码前的身份验证：给绑定的手机发验证码，校验通过后带回设置密码用的 token
 */
public class AuthenticationDialog extends DialogFragment {

    /**
     * Set by the caller after newInstance. It is a plain field rather than an argument, and every
     * use checks it for null.
     */
    public AuthenticationCallback callback;

    private SendCodePresent sendCodePresent;
    private VerifyCodePresent verifyCodePresent;
    private EditText codeInput;
    /** Set once the callback has heard the outcome, so dismissing reports nothing more. */
    private boolean reported;

    public static AuthenticationDialog newInstance() {
        return new AuthenticationDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        codeInput = new EditText(requireActivity());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint("请输入短信验证码");
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle("开通支付密码")
                .setMessage("验证码已发送至绑定的手机")
                .setView(codeInput)
                .setNegativeButton("取消", null)
                .setNeutralButton("重新发送", null)
                .setPositiveButton("下一步", null)
                .create();
        // The buttons keep the dialog open: only a verified code or a cancel closes it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is trimmed first, so input of only spaces counts as empty and
                        // gets the toast instead of a request.
                        String code = codeInput.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.showShortToast("请输入验证码");
                            return;
                        }
                        // The code is sent with the fixed value pwd_add, and the result comes back
                        // through verifyCodeCallback.
                        verifyCodePresent.verify(code, "pwd_add");
                    }
                });
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resend reuses the same presenter, and its results arrive through
                        // sendCodeCallback just like the first send.
                        sendCodePresent.requestCode();
                    }
                });
            }
        });
        // The presenters are created before the dialog is returned, so they exist before any
        // button can be pressed. The first code is requested right away, without waiting for the
        // dialog to show.
        sendCodePresent = new SendCodePresent(sendCodeCallback);
        verifyCodePresent = new VerifyCodePresent(verifyCodeCallback);
        sendCodePresent.requestCode();
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null checks cover a dismiss that happens before onCreateDialog ran. Cancelling the
        // send and clearing the verify callback detach this dialog from any work still in flight.
        if (sendCodePresent != null) {
            sendCodePresent.cancel();
        }
        if (verifyCodePresent != null) {
            verifyCodePresent.callback = null;
        }
        // Closing without a verified code counts as a cancel, which reaches the flow as an empty
        // url.
        if (!reported) {
            reported = true;
            if (callback != null) {
                callback.onAuthenticated(null);
            }
        }
    }

    private final SendCodePresent.SendCodeCallback sendCodeCallback = new SendCodePresent.SendCodeCallback() {
        @Override
        public void onSendCodeStart() {
        }

        @Override
        public void onBindPhoneRequired() {
            // reported is set before dismissing, so the onDismiss that follows does not also send
            // a null token.
            reported = true;
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onNeedBindPhone();
            }
        }

        @Override
        public void onSendCodeFailed(@Nullable String errorMessage) {
            // A failure only shows a toast and leaves the dialog open, so the user can press
            // resend. A null or empty message falls back to the default text.
            ToastUtils.showShortToast(TextUtils.isEmpty(errorMessage) ? "验证码发送失败" : errorMessage);
        }

        @Override
        public void onSendCodeComplete() {
        }

        @Override
        public void onSendCodeSuccess() {
            ToastUtils.showShortToast("验证码已发送");
        }
    };

    private final VerifyCodePresent.VerifyCodeCallback verifyCodeCallback = new VerifyCodePresent.VerifyCodeCallback() {
        @Override
        public void onVerifyStart() {
        }

        @Override
        public void onVerifySucceeded(VerifyModel model) {
            // Same order as the bind-phone case: set the flag, dismiss, then hand model.mToken to
            // the caller.
            reported = true;
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onAuthenticated(model.mToken);
            }
        }

        @Override
        public void onVerifyFailed(@Nullable String message) {
            // A wrong code keeps the dialog open and leaves the typed text in place for
            // correction.
            ToastUtils.showShortToast(TextUtils.isEmpty(message) ? "验证码错误" : message);
        }

        @Override
        public void onVerifyComplete() {
        }
    };

    public interface AuthenticationCallback {
        /**
         * The token for setting the password; null or empty when the user gave up.
         */
        void onAuthenticated(String url);

        void onNeedBindPhone();
    }
}
