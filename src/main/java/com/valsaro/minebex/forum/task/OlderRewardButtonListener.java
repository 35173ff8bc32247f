/*
 * Handles the reward dialog's right button. Unless skipHint is set, it reports a click event whose
 * title comes from buildTitleParams(operateCode). It then either starts the lottery load through
 * the manager, when the model allows a lottery, or opens the model's target link in the given
 * activity.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;

import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.task.mode.OlderRewardModel;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

final class OlderRewardButtonListener implements CustomContentDialog.OnContentClickListener {

    private TaskPopupManager manager;
    private boolean skipHint;
    private Activity activity;
    private int operateCode;
    private OlderRewardModel model;

    OlderRewardButtonListener(TaskPopupManager manager, boolean skipHint, Activity activity, int operateCode, OlderRewardModel model) {
        this.manager = manager;
        this.skipHint = skipHint;
        this.activity = activity;
        this.operateCode = operateCode;
        this.model = model;
    }

    @Override
    public void onClick2(CustomContentDialog dialog) {
        if (!skipHint) {
            ForumViewHelper.trackEvent(activity, "育儿_完成勋章任务弹窗点击", TaskPopupManager.buildTitleParams(operateCode));
        }
        // loadOlderLottery ignores this tap if an earlier lottery request is still pending.
        if (model.mIsCanLottery) {
            manager.loadOlderLottery();
        } else {
            UrlRouter.openUrl(model.mTarget, activity);
        }

    }
}
