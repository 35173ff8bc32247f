/*
 * Collects a six-digit numeric pay password and sends it either to check an existing password or,
 * with a token from the arguments, to set a new one; the type argument decides which. submit
 * builds the request directly on the matching presenter's request field and sends it with that
 * presenter's own listener. That listener reports back through verifyPwdCallback or
 * addPwdCallback. An accepted password ends in reportResult and a lock ends in onLocked. Any other
 * close reaches the listener from onDismiss as a failure, and the reported flag keeps these
 * outcomes from stacking.
 */
package com.valsaro.minebex.paypwd.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.paypwd.model.AddPwdModel;
import com.valsaro.minebex.paypwd.model.VerifyPwdModel;
import com.valsaro.minebex.paypwd.present.AddPwdPresent;
import com.valsaro.minebex.paypwd.present.VerifyPwdPresent;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 支付密码输入框：校验已有密码（verify_pwd）或用验证后的 token 设置新密码（add_pwd）。
 * 成功时把输入的密码交给 listener，由它随订单提交。
 */
public class PayPwdDialog extends DialogFragment {

    public static final String TYPE_VERIFY_PWD = "verify_pwd";
    public static final String TYPE_ADD_PWD = "add_pwd";
    private static final int PWD_LENGTH = 6;

    /**
     * A plain field set by the caller; every report checks it for null.
     */
    public PayPwdDialogListener listener;

    private EditText pwdInput;
    /**
     * Kept from the last submit so that reportResult can hand the accepted password to the
     * listener.
     */
    private String password;
    private VerifyPwdPresent verifyPwdPresent;
    private AddPwdPresent addPwdPresent;
    /** Set once the listener has heard the outcome, so dismissing reports nothing more. */
    private boolean reported;

    /**
     * type is meant to be TYPE_VERIFY_PWD or TYPE_ADD_PWD. token is read only in add mode and may
     * be null for verify.
     */
    public static PayPwdDialog newInstance(String type, String token) {
        PayPwdDialog dialog = new PayPwdDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("token", token);
        dialog.setArguments(args);
        return dialog;
    }

    private boolean isAddPwd() {
        // Missing arguments, a null type or any other type all fall back to verify mode; for
        // example, type "xyz" verifies.
        return getArguments() != null && TextUtils.equals(TYPE_ADD_PWD, getArguments().getString("type"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pwdInput = new EditText(requireActivity());
        pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps input at six characters, so the length check in submit only ever rejects
        // short entries such as "12345".
        pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        pwdInput.setHint(isAddPwd() ? "请设置6位数字支付密码" : "请输入6位数字支付密码");
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(isAddPwd() ? "设置支付密码" : "输入支付密码")
                .setView(pwdInput)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // The positive button keeps the dialog open until the server accepts the password.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
            }
        });
        // Both presenters are created here because submit reads their request fields, so they must
        // exist before the positive button can be pressed.
        verifyPwdPresent = new VerifyPwdPresent(verifyPwdCallback);
        addPwdPresent = new AddPwdPresent(addPwdCallback);
        return dialog;
    }

    private void submit() {
        String pwd = pwdInput.getText().toString();
        if (pwd.length() != PWD_LENGTH) {
            ToastUtils.showShortToast("请输入6位数字支付密码");
            return;
        }
        password = pwd;
        if (isAddPwd()) {
            // While a request is still in flight, another tap does nothing, so repeated taps send
            // only one request. A finished request is simply replaced.
            if (addPwdPresent.addRequest != null && !addPwdPresent.addRequest.isFinish()) {
                return;
            }
            // isAddPwd returned true only with non-null arguments, so getArguments() is not null
            // here.
            addPwdPresent.addRequest = new AddPwdPresent.AddRequest()
                    .withToken(getArguments().getString("token"))
                    .withPwd(pwd);
            addPwdPresent.addRequest.setRequestListener(addPwdPresent.new AddPwdRequestListener());
            RequestSender.send(addPwdPresent.addRequest);
        } else {
            if (verifyPwdPresent.verifyPwdRequest != null && !verifyPwdPresent.verifyPwdRequest.isFinish()) {
                return;
            }
            verifyPwdPresent.verifyPwdRequest = new VerifyPwdPresent.VerifyPwdRequest().withPwd(pwd);
            verifyPwdPresent.verifyPwdRequest.setRequestListener(verifyPwdPresent.new VerifyPwdRequestListener());
            RequestSender.send(verifyPwdPresent.verifyPwdRequest);
        }
    }

    private void reportResult(boolean success) {
        // The flag is set first so the onDismiss caused by the dismissal does not send a second,
        // failed result. On failure no password is passed.
        reported = true;
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onResult(success, success ? password : null);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both presenters lose their callback, so this closed dialog no longer receives their
        // results.
        if (verifyPwdPresent != null) {
            verifyPwdPresent.callback = null;
        }
        if (addPwdPresent != null) {
            addPwdPresent.callback = null;
        }
        if (!reported) {
            reported = true;
            if (listener != null) {
                listener.onResult(false, null);
            }
        }
    }

    private final VerifyPwdPresent.VerifyPwdCallback verifyPwdCallback = new VerifyPwdPresent.VerifyPwdCallback() {
        @Override
        public void onVerifyPwdSucceeded(VerifyPwdModel model) {
            reportResult(true);
        }

        @Override
        public void onVerifyPwdFailed(@Nullable VerifyPwdModel model) {
            // A locked password closes the dialog and goes to the locked tip.
            if (model != null && model.mLockData != null) {
                reported = true;
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onLocked(model.mLockData);
                }
                return;
            }
            // Other failures show the server message, or a default when that message is empty or
            // the model is null. The field is then cleared for another try, with the dialog still
            // open.
            ToastUtils.showShortToast(model != null && !TextUtils.isEmpty(model.mMessage) ? model.mMessage : "支付密码错误");
            pwdInput.setText("");
        }
    };

    private final AddPwdPresent.AddPwdCallback addPwdCallback = new AddPwdPresent.AddPwdCallback() {
        @Override
        public void onAddPwdSucceeded(AddPwdModel model) {
            reportResult(true);
        }

        @Override
        public void onAddPwdFailed() {
            // A failed set only clears the field; this dialog shows no toast for it.
            pwdInput.setText("");
        }
    };

    public interface PayPwdDialogListener {
        /**
         * success: the password was accepted, and token is the password the user entered.
         */
        void onResult(boolean success, String token);

        void onLocked(@NonNull VerifyPwdModel.LockData lockData);
    }
}
