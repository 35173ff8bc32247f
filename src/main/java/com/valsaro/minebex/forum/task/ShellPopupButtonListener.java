/*
 * Reports a tracking event when the shell popup's acknowledge button is tapped, and does nothing
 * else.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;

import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

final class ShellPopupButtonListener implements CustomContentDialog.OnContentClickListener {

    private TaskPopupManager manager;
    private Activity activity;

    ShellPopupButtonListener(TaskPopupManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick2(CustomContentDialog dialog) {
        ForumViewHelper.trackEvent(activity, "任务奖励弹框_知道啦点击", null);
    }
}
