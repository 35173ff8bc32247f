/*
 * Receives the daily task response and shows the daily task dialog. It does so only when the
 * response reports success and the manager allows a popup. Completion and errors are ignored.
 */
package com.valsaro.minebex.forum.task;

import com.valsaro.minebex.forum.task.mode.DailyTaskMode;
import com.valsaro.minebex.net.RequestListener;

public final class DailyTaskCallback implements RequestListener {

    private TaskPopupManager manager;

    public DailyTaskCallback(TaskPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object object) {
        DailyTaskMode data = (DailyTaskMode) object;
        if (!data.isSuccess())
            return;
        if (!manager.canShowPopup())
            return;
        // This is a static call. The dialog attaches through findFragmentManager, not through the
        // manager instance held here.
        TaskPopupManager.showDailyTaskDialog(data);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {

    }
}
