/*
 * Releases the popup lock taken when the reward dialog was shown, so later popups and queued
 * operations can proceed.
 */
package com.valsaro.minebex.forum.task;

import android.content.DialogInterface;

final class OlderRewardDismissListener implements DialogInterface.OnDismissListener {

    private TaskPopupManager manager;

    OlderRewardDismissListener(TaskPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.unlockPopup();
    }
}
