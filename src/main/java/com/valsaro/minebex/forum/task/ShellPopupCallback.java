/*
 * Receives the popup list response and shows a shell popup. It does so only when the response
 * succeeded, the list is non-empty and the manager allows a popup. Completion and errors are
 * ignored.
 */
package com.valsaro.minebex.forum.task;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.task.mode.PopupListModel;
import com.valsaro.minebex.net.RequestListener;

public final class ShellPopupCallback implements RequestListener {

    private TaskPopupManager manager;

    public ShellPopupCallback(TaskPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object object) {
        PopupListModel data = (PopupListModel) object;
        if (!data.isSuccess() || CollectionUtils.isEmpty(data.mPopupList) || !manager.canShowPopup()) {
            return;
        }
        // Only the first item is shown; any further items in the list are dropped.
        manager.showShellPopup(data.mPopupList.get(0));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {

    }
}
