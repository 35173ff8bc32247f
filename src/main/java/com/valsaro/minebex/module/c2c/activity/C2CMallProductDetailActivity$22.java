/*
 * Over-scroll listener that links the product scroll view to the product pager. Pulling past the
 * top drags the pager, pushing down from the top lets the pager take the scroll, and at the bottom
 * the parent is stopped from intercepting touches. It also refreshes the title bar on each scroll
 * and shows a one-time prompt tracked in SharedPreferences.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.SharedPreferences;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.OverScrollableScrollView;

class C2CMallProductDetailActivity$22 implements OverScrollableScrollView.OverScrollListener {
    
    C2CMallProductDetailActivity$22(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // At scrollY 0, a negative deltaY is a scroll attempt above the top. Its magnitude goes to
        // pull, for example 30 for a deltaY of -30.
        if (scrollY == 0 && deltaY < 0) {
            activity.productViewPager.pull(-deltaY);
        } else if (activity.scroller.getScrollY() + activity.scroller.getHeight() == activity.scroller.getChildAt(0).getHeight() && deltaY > 0) {
            activity.scroller.requestDisallowInterceptTouchEvent(true);
        }
    }
    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        activity.updateTitleBar();
        // The flag is re-read on every scroll, so a prompt already shown in an earlier session is
        // not shown again.
        activity.hasPrompted = activity.preferences.getBoolean("has_prompted", false);
        // Leaving the top (oldt 0, t 12) offers 12 to push. If push takes it, scrolling back to
        // oldt keeps the scroller pinned at the top.
        if (oldt == 0 && t - oldt > 0 && activity.productViewPager.push(t - oldt)) {
            activity.scroller.scrollTo(l, oldt);
        }
        // Show the prompt only once, remembered in the preferences
        if (t - oldt > 0 && activity.scroller.getHeight() + t >= 0 && !activity.hasPrompted && !activity.isFinishing()) {
            ToastUtils.showToastRes(R.string.detail_dialog_message);
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("has_prompted", true);
            editor.apply();
        }
    }
    
    @Override
    public void onPullReset() {
        activity.productViewPager.reset();
    }
    
    final C2CMallProductDetailActivity activity;
}
