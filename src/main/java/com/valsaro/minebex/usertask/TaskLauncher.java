/*
 * Shows or refreshes a floating task panel over an activity's content area, using values from
 * intent extras. The first call adds a TaskView marked with a fixed tag. Later calls find it by
 * that tag and only update its game info, so repeated calls reuse one panel instead of stacking
 * new ones. Nothing happens unless the intent carries "gameUrl" and the activity has a window.
 */
package com.valsaro.minebex.usertask;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;

public final class TaskLauncher {

	public static void show(Activity activity, Intent intent) {
		if (intent != null && intent.getStringExtra("gameUrl") != null && activity != null
				&& activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
			String gameUrl = intent.getStringExtra("gameUrl");
			String gameTitle = intent.getStringExtra("gameTitle");
			String gameDesc = intent.getStringExtra("gameDesc");
			// A missing "gameStatus" extra counts as 0, which leaves the panel gray and not
			// tappable.
			int gameStatus = HBRouter.getInt(intent.getExtras(), "gameStatus", 0);

			FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
			if (content != null) {
				TaskView taskView = (TaskView) content.findViewWithTag("com.valsaro.minebex.usertask.TaskViewManager");
				if (taskView == null) {
					taskView = new TaskView(activity);
					taskView.setTag("com.valsaro.minebex.usertask.TaskViewManager");
					taskView.setGameInfo(gameUrl, gameTitle, gameDesc, gameStatus);
					content.addView(taskView);
				} else {
					taskView.setGameInfo(gameUrl, gameTitle, gameDesc, gameStatus);
				}
			}
		}
	}
}
