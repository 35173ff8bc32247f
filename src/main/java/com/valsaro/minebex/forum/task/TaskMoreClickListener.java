/*
 * Handles the "more" link in the type 4 task detail dialog: it closes the dialog, reports a click
 * event and opens the task's more target in the activity.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;
import android.view.View;

import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.task.mode.NewerOlderTaskProgressModel;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

final class TaskMoreClickListener implements View.OnClickListener {

    private CustomContentDialog dialog;
    private Activity activity;
    private NewerOlderTaskProgressModel.NewerOlderTask task;
    private TaskPopupManager manager;

    TaskMoreClickListener(TaskPopupManager manager, CustomContentDialog dialog, Activity activity, NewerOlderTaskProgressModel.NewerOlderTask task) {
        this.manager = manager;
        this.dialog = dialog;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first fires ProgressDismissListener, which releases the popup lock before
        // navigation happens.
        dialog.dismiss();
        ForumViewHelper.trackEvent(activity, "育儿_勋章任务弹窗_详情点击", null);
        UrlRouter.openUrl(task.mMoreTarget, activity);
    }
}
