/*
 * When the reward dialog appears, reports an exposure event titled from
 * buildTitleParams(operateCode), regardless of skipHint. It also takes a popup lock that
 * OlderRewardDismissListener releases.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.valsaro.minebex.forum.utils.ForumViewHelper;

final class OlderRewardShowListener implements DialogInterface.OnShowListener {
    private TaskPopupManager manager;
    private Activity activity;
    private int operateCode;

    OlderRewardShowListener(TaskPopupManager manager, Activity activity, int operateCode) {
        this.manager = manager;
        this.activity = activity;
        this.operateCode = operateCode;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ForumViewHelper.trackFloatStart(activity, "育儿_完成勋章任务弹窗曝光", TaskPopupManager.buildTitleParams(operateCode));
        manager.lockPopup();
    }
}
