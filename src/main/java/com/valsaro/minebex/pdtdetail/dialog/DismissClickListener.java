/*
 * Button click handler that only dismisses the builder's dialog, without calling the builder's
 * callback, so builder.dialog must be set.
 */
package com.valsaro.minebex.pdtdetail.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    private final CenteredDialog.CenteredDialogBuilder builder;

    public DismissClickListener(final CenteredDialog.CenteredDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        this.builder.dialog.dismiss();
    }
}
