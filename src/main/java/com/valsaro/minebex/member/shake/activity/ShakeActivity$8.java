/*
 * Runnable posted to bgLayout so that it runs after layout, when the measured heights are
 * available; it stretches bgLayout to fill what is left of the screen.
 */
package com.valsaro.minebex.member.shake.activity;

import android.widget.LinearLayout;

import com.valsaro.minebex.utils.AppUtils3;

final class ShakeActivity$8 implements Runnable {
    private ShakeActivity activity;

    ShakeActivity$8(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public final void run() {
        // The height is the screen height minus the shell, calendar, bottom image, action bar and
        // status bar, at full width. For example, 1920-(400+200+150+144+72) = 954 px.
        this.activity.bgLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils3.getScreenHeight(this.activity) - ((((this.activity.shellLayout.getHeight() + this.activity.calendarLayout.getHeight()) + this.activity.moreEventView.getHeight()) + this.activity.mActionBar.getHeight()) + AppUtils3.getStatusBarHeight(this.activity))));
    }
}
