/*
 * Routes the next-notice action when run; it is posted ten seconds after certain pushes arrive.
 */
package com.valsaro.minebex.utils.alarmmannager;

import com.valsaro.minebex.core.ActionRouter;

final class NextNoticeRunnable implements Runnable {
	private FloatingPushPopup owner;

	NextNoticeRunnable(FloatingPushPopup owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		ActionRouter.route("beibeiaction://minebex/next_notice");
	}
}
