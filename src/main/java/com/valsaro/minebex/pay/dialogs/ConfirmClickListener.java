/*
 * Confirm click handler for PayConfirmDialog: when a listener is set, it blocks with a toast if
 * privacy tips exist but the agreement box is unchecked, and otherwise passes the trimmed account
 * and password texts to the listener.
 */
package com.valsaro.minebex.pay.dialogs;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.utils.ToastUtils;

/**
 * 确认点击
 */
public final class ConfirmClickListener implements View.OnClickListener {
    private PayConfirmDialog.ViewHolder holder;

    public ConfirmClickListener(PayConfirmDialog.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            // 验证
            if (!holder.agreeCheck.isChecked() && !TextUtils.isEmpty(holder.tradeExtModel.privacyTips)) {
                ToastUtils.showShortToast("请阅读并同意下方授权");
                return;
            }
            // Trimming drops leading and trailing whitespace, so an input of "  123 " reaches the
            // listener as "123".
            String account = holder.accountInput.getText().toString().trim();
            String password = holder.passwordInput.getText().toString().trim();
            holder.listener.onConfirm(account, password);
        }
    }
}
