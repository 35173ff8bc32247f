/*
 * Shows one of two alerts chosen by the type argument. One is a prompt that opens the bind-phone
 * page; the other is a lock notice built from optional title, description and lock-time strings.
 * The factory methods store these in the arguments, and the caller's callback hears onCancel from
 * onDismiss.
 */
package com.valsaro.minebex.paypwd.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.PageNavigator;

/**
 * 支付密码安全提示：未绑定手机（bind_phone）或密码已锁定（locked_pwd）
 */
public class PayPwdSafeTipDialog extends DialogFragment {

    public static final String TYPE_BIND_PHONE = "bind_phone";
    public static final String TYPE_LOCKED_PWD = "locked_pwd";

    /**
     * Set by the caller; when it is null, closing the tip tells no one.
     */
    public PayPwdSafeTipCallback callback;

    public static PayPwdSafeTipDialog create(String type) {
        // Only the type is set; the detail strings stay null, so a lock tip made here shows the
        // default title and an empty message.
        return createWithDetail(type, null, null, null);
    }

    public static PayPwdSafeTipDialog createWithDetail(String type, String title, String desc, String lockTime) {
        PayPwdSafeTipDialog dialog = new PayPwdSafeTipDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("lock_time", lockTime);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so type is null and the lock branch runs.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String type = args.getString("type");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Only TYPE_BIND_PHONE picks this branch; every other type, including null, shows the lock
        // text.
        if (TextUtils.equals(TYPE_BIND_PHONE, type)) {
            builder.setTitle("提示")
                    .setMessage("使用余额支付需要先绑定手机")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The press also closes the alert in the usual AlertDialog way, so
                            // onCancel still reaches the callback after the bind page is launched.
                            Intent intent = TradeRouter.bindPhoneIntent(requireActivity());
                            PageNavigator.startActivityWithAnim2(requireActivity(), intent);
                        }
                    });
        } else {
            String title = args.getString("title");
            String desc = args.getString("desc");
            String lockTime = args.getString("lock_time");
            // desc and lockTime are joined by a newline only when both are present. For example,
            // "A" and "B" give "A\nB", lockTime "B" alone gives "B", and neither gives an empty
            // message.
            StringBuilder message = new StringBuilder();
            if (!TextUtils.isEmpty(desc)) {
                message.append(desc);
            }
            if (!TextUtils.isEmpty(lockTime)) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(lockTime);
            }
            builder.setTitle(TextUtils.isEmpty(title) ? "支付密码已锁定" : title)
                    .setMessage(message.toString())
                    .setPositiveButton("知道了", null);
        }
        return builder.create();
    }

    /**
     * Whichever way the tip closes, the pay flow that opened it ends here.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    public interface PayPwdSafeTipCallback {
        void onCancel();
    }
}
