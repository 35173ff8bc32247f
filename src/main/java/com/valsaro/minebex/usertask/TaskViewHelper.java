/*
 * Places a single TaskView on top of an activity's content frame and keeps its game details
 * current. showTaskView reads the details from an Intent's extras, then either creates the view or
 * refreshes the one already there. updateTaskView only refreshes an existing view and never
 * creates one. Both methods find the view by the same tag string.
 */
package com.valsaro.minebex.usertask;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;

public class TaskViewHelper {

    public static void showTaskView(Activity activity, Intent intent) {
        // Nothing is shown unless the intent carries a gameUrl extra; title and description may be
        // null.
        if (intent == null || intent.getStringExtra("gameUrl") == null) {
            return;
        }

        if (activity != null && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null) {
            String gameUrl = intent.getStringExtra("gameUrl");
            String gameTitle = intent.getStringExtra("gameTitle");
            String gameDesc = intent.getStringExtra("gameDesc");
            int gameStatus = HBRouter.getInt(intent.getExtras(), "gameStatus", 0);

            FrameLayout mContainerView = (FrameLayout) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            if (mContainerView != null) {
                // Looking the view up by the shared tag keeps repeated calls from stacking a
                // second TaskView in the same content frame.
                TaskView taskView = (TaskView) mContainerView.findViewWithTag("com.valsaro.minebex.usertask.TaskViewManager");
                if (taskView == null) {
                    taskView = new TaskView(activity);
                    taskView.setTag("com.valsaro.minebex.usertask.TaskViewManager");
                    taskView.setGameInfo(gameUrl, gameTitle, gameDesc, gameStatus);
                    mContainerView.addView(taskView);
                } else {
                    taskView.setGameInfo(gameUrl, gameTitle, gameDesc, gameStatus);
                }
            }
        }
    }

    public static void updateTaskView(Activity activity, String gameTitle, String gameDesc, int gameStatus) {
        if (activity == null || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null) {
            return;
        }
        FrameLayout mContainerView = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (mContainerView != null) {
            TaskView taskView = (TaskView) mContainerView
                    .findViewWithTag("com.valsaro.minebex.usertask.TaskViewManager");
            if (taskView != null) {
                // Passes null for the URL, since this call only carries title, description and
                // status.
                taskView.setGameInfo(null, gameTitle, gameDesc, gameStatus);
            }
        }
    }
}
