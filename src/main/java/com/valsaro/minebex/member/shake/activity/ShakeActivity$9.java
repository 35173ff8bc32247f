/*
 * Runnable posted after layout that sizes the more-events list to the screen minus the status bar,
 * action bar and bottom image, so that image plus the list fill one screen.
 */
package com.valsaro.minebex.member.shake.activity;

import android.widget.LinearLayout;

import com.valsaro.minebex.utils.AppUtils3;

final class ShakeActivity$9 implements Runnable {
    private ShakeActivity activity;

    ShakeActivity$9(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public final void run() {
        // For example, 1920-72-(144+150) gives 1554 px, and the -1 width matches the parent.
        this.activity.moreEventList.setLayoutParams(new LinearLayout.LayoutParams(-1, (AppUtils3.getScreenHeight(this.activity) - AppUtils3.getStatusBarHeight(this.activity)) - (this.activity.mActionBar.getHeight() + this.activity.moreEventView.getHeight())));
    }
}
