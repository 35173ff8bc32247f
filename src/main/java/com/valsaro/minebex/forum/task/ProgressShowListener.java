/*
 * When the type 4 task detail dialog appears, records the show time for the current user, reports
 * an exposure event and takes a popup lock. ProgressDismissListener releases that lock.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.valsaro.android.utils.TimeUtils;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.PreferenceUtils;

final class ProgressShowListener implements DialogInterface.OnShowListener {

    private TaskPopupManager manager;
    private Activity activity;

    ProgressShowListener(TaskPopupManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The key includes the user id, so each account keeps its own last-shown time.
        PreferenceUtils.putLong(activity, "is_request_member_task_detail_today_key_" + UserSessionManager.getUserInfo().mUId, TimeUtils.now());
        ForumViewHelper.trackFloatStart(activity, "育儿_勋章任务弹窗曝光", null);
        manager.lockPopup();
    }
}
