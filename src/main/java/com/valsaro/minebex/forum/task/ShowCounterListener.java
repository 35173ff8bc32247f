/*
 * Takes a popup lock when the shell popup appears, which blocks other popups until
 * ShellPopupDismissListener releases it.
 */
package com.valsaro.minebex.forum.task;

import android.content.DialogInterface;

final class ShowCounterListener implements DialogInterface.OnShowListener {

    private TaskPopupManager manager;

    ShowCounterListener(TaskPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        manager.lockPopup();
    }
}
