/*
 * Dismisses the builder's dialog when clicked; builder.dialog is read only at click time, so it
 * must be set by then.
 */
package com.valsaro.minebex.vip.home.dialog;

import android.view.View;

/**
 * "关闭"按钮, 点击事件处理器
 */
public final class CloseListener implements View.OnClickListener {

    private VipExpiredDialog.Builder builder;

    public CloseListener(VipExpiredDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        this.builder.dialog.dismiss();
    }
}
