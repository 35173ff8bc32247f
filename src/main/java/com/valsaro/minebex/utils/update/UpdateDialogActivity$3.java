/*
 * Dismiss listener that finishes UpdateDialogActivity, so the dialog-only activity closes
 * whichever button is pressed.
 */
package com.valsaro.minebex.utils.update;

import android.content.DialogInterface;

final class UpdateDialogActivity$3 implements DialogInterface.OnDismissListener {
    private UpdateDialogActivity activity;

    UpdateDialogActivity$3(UpdateDialogActivity dialogactivity) {
        super();
        activity = dialogactivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        activity.finish();
    }
}
