/*
 * Releases the popup lock that ProgressShowListener took when the type 4 task detail dialog was
 * shown.
 */
package com.valsaro.minebex.forum.task;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {

    private TaskPopupManager manager;

    ProgressDismissListener(TaskPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.unlockPopup();
    }
}
