/*
 * Handles the type 4 task detail dialog's button: it reports a click event and opens the task's
 * target link in the activity the dialog was built for.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;

import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.task.mode.NewerOlderTaskProgressModel;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

final class TaskProgressButtonListener implements CustomContentDialog.OnContentClickListener {

    private TaskPopupManager manager;
    private Activity activity;
    private NewerOlderTaskProgressModel.NewerOlderTask task;

    TaskProgressButtonListener(TaskPopupManager manager, Activity activity, NewerOlderTaskProgressModel.NewerOlderTask task) {
        this.manager = manager;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick2(CustomContentDialog dialog) {
        ForumViewHelper.trackEvent(activity, "育儿_勋章任务弹窗_按钮点击", null);
        UrlRouter.openUrl(task.mTarget, activity);
    }
}
