/*
 * Hands a click to the builder's optional callback, passing the builder's confirmButton rather
 * than the clicked view, then dismisses the dialog.
 */
package com.valsaro.minebex.vip.home.dialog;

import android.view.View;

/**
 * "确认"按钮, 点击事件处理器
 */
public final class ConfirmListener implements View.OnClickListener {

    private VipExpiredDialog.Builder builder;

    public ConfirmListener(VipExpiredDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (this.builder.clickListener != null) {
            this.builder.clickListener.onClick(builder.confirmButton);
        }
        // Runs whether or not a callback was set.
        this.builder.dialog.dismiss();
    }
}
