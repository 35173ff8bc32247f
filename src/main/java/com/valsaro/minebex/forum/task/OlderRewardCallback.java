/*
 * Receives the task reward response. When the response succeeded and the manager allows a popup,
 * it opens the reward dialog with the operate code given at construction and with click tracking
 * on. Completion and failure are ignored.
 */
package com.valsaro.minebex.forum.task;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.task.mode.OlderRewardModel;

public final class OlderRewardCallback extends ForumResponseListener {

    private TaskPopupManager manager;
    private int operateCode;

    public OlderRewardCallback(TaskPopupManager manager, int operateCode) {
        this.manager = manager;
        this.operateCode = operateCode;
    }

    @Override
    public void onDataLoaded(BaseModel model) {
        OlderRewardModel item = (OlderRewardModel) model;
        if (!item.isSuccess())
            return;
        if (!manager.canShowPopup())
            return;
        // skipHint is false, so taps in this dialog report tracking events titled from
        // operateCode.
        manager.showRewardDialog(item, operateCode, false);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoadFailed(final Exception e) {

    }
}
