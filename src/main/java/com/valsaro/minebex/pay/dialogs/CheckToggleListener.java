/*
 * Click handler that flips the agreement checkbox stored in a PayConfirmDialog.ViewHolder, so
 * whatever view it is attached to can toggle the box.
 */
package com.valsaro.minebex.pay.dialogs;

import android.view.View;

/**
 * 勾选点击
 */
public final class CheckToggleListener implements View.OnClickListener {
    private PayConfirmDialog.ViewHolder holder;

    public CheckToggleListener(PayConfirmDialog.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.agreeCheck.setChecked(!holder.agreeCheck.isChecked());
    }
}
