/*
 * Handles a tap on the last-day reward image. It reports the click unless skipHint is set, closes
 * the reward dialog and asks the manager to load the lottery.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;
import android.view.View;

import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

final class OlderRewardImageClickListener implements View.OnClickListener {

    private TaskPopupManager manager;
    private boolean skipHint;
    private Activity activity;
    private int operateCode;
    private CustomContentDialog dialog;

    OlderRewardImageClickListener(TaskPopupManager manager, boolean skipHint, Activity activity, int operateCode, CustomContentDialog dialog) {
        this.manager = manager;
        this.skipHint = skipHint;
        this.activity = activity;
        this.operateCode = operateCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!skipHint) {
            ForumViewHelper.trackEvent(activity, "育儿_完成勋章任务弹窗点击", TaskPopupManager.buildTitleParams(operateCode));
        }
        // Dismissing before loading lets the dialog's dismiss listener release the popup lock. The
        // lottery result needs that release to pass canShowPopup.
        dialog.dismiss();
        manager.loadOlderLottery();
    }
}
