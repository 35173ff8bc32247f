/*
 * Click handler that dismisses the dialog stored in a shared PayConfirmDialog.ViewHolder, so the
 * holder's dialog field must be set before any click.
 */
package com.valsaro.minebex.pay.dialogs;

import android.view.View;

/**
 * 取消点击
 */
public final class CancelClickListener implements View.OnClickListener {
    private PayConfirmDialog.ViewHolder holder;

    public CancelClickListener(PayConfirmDialog.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
    }
}
