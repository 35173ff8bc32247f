/*
 * Button click handler that first forwards the click to the builder's optional callback and then
 * dismisses the builder's dialog, which must be set before any click.
 */
package com.valsaro.minebex.pdtdetail.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    private final CenteredDialog.CenteredDialogBuilder builder;

    public ConfirmClickListener(final CenteredDialog.CenteredDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        if (this.builder.clickListener != null) {
            this.builder.clickListener.onClick(view);
        }
        this.builder.dialog.dismiss();
    }
}
