/*
 * Sizes the topic page's ViewPager to fill the screen below the toolbar, the status bar and a 40dp
 * strip. For example, at 3x density 1920 − 144 − 72 − 120 gives 1584 px. It reads measured
 * heights, so it must run after layout, and the pager's parent must be a LinearLayout.
 */
package com.valsaro.minebex.c2c.activity;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.valsaro.minebex.utils.AppUtils3;

public final class ViewPagerHeightRunnable implements Runnable {
    private C2CTopicCircleActivity activity;

    public ViewPagerHeightRunnable(C2CTopicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Rect localRect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        int stateBarHeight = localRect.top;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        activity.viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                screenHeight - activity.mToolBar.getHeight() - stateBarHeight - AppUtils3.dpToPx(activity, 40f)));
    }
}
