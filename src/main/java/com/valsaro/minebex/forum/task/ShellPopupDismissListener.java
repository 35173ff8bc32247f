/*
 * Releases the popup lock that ShowCounterListener took when the shell popup was shown.
 */
package com.valsaro.minebex.forum.task;

import android.content.DialogInterface;

final class ShellPopupDismissListener implements DialogInterface.OnDismissListener {

    private TaskPopupManager manager;

    ShellPopupDismissListener(TaskPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.unlockPopup();
    }
}
