package com.valsaro.minebex.c2c.activity;

import android.graphics.Rect;
import android.widget.LinearLayout;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * Runs once the header with a description is laid out: the pager gets the height left under the
 * toolbar, the status bar and the 40dp tab strip, so the header scrolls away and the list fills
 * the screen. The page with no description sizes the pager the same way right away.
 */
public final class C2CTopicCircleActivity$6 implements Runnable {
    private final C2CTopicCircleActivity activity;

    public C2CTopicCircleActivity$6(C2CTopicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        activity.viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels - activity.mToolBar.getHeight()
                        - rect.top - AppUtils3.dpToPx(activity, 40.0F)));
    }
}
