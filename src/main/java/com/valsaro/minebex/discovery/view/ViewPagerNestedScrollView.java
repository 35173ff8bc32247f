/*
 * An over-scrollable ScrollView that contains a view pager and decides whether it or the current
 * page's list gets each vertical drag. The pager is found by the tag "view_Pager" after inflation
 * or when a child is added, unless setViewPager supplied one. Interception adds up horizontal and
 * vertical movement from the down event. On mostly vertical drags it takes upward drags while it
 * can still scroll down, and takes downward drags only once the current page's list is at its top.
 * onTouchEvent declines events while this view is at its bottom and that list can still scroll up.
 * New top offsets go to the scroll listener.
 */
package com.valsaro.minebex.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.views.OverScrollableScrollView;
import com.valsaro.minebex.views.ViewPagerScrollView;

public final class ViewPagerNestedScrollView extends OverScrollableScrollView {
    private float totalDy; // 记录上下滑动的总距离
    private float totalDx; // 记录左右滑动的总距离
    private float lastX; // 记录上一次事件处理的x坐标
    private float lastY; // 记录上一次事件处理的y坐标
    /**
     * Set through setFlag; when true, interception is skipped and the touch check in onTouchEvent
     * is bypassed.
     */
    private boolean scrollDisabled;
    private ViewPagerAnalyzer viewPager;
    /**
     * Cache of the pager's current fragment, refreshed when the page index changes. The index
     * starts at -1 so the first lookup always happens.
     */
    private Fragment currentFragment;
    private int currentPageIndex = -1;
    private ViewPagerScrollView.ViewPagerOrientationListener orientationListener;
    private ViewPagerScrollView.ViewPagerScrollListener scrollListener;

    public ViewPagerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Searches the whole inflated tree for the tagged pager.
        findViewPager(this);
    }

    @Override
    public final void addView(View child) {
        super.addView(child);
        // Only this one-argument overload is overridden, so children added through other addView
        // overloads are not searched.
        findViewPager(child);
    }

    public final void setViewPager(ViewPagerAnalyzer vp) {
        viewPager = vp;
    }

    private void findViewPager(View view) {
        // The first pager found, or the one set through setViewPager, is kept; later searches do
        // nothing.
        if (viewPager != null) {
            return;
        }
        View p = view.findViewWithTag("view_Pager");//只处理tag里写的viewpage
        if (p instanceof ViewPagerAnalyzer) {
            viewPager = (ViewPagerAnalyzer) p;
        }
    }

    public final void setFlag(boolean disableScroll) {
        scrollDisabled = disableScroll;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false here hands events away while this view is at its bottom and the page
            // list can still scroll up. Any exception, such as a fragment without a view, falls
            // through to normal handling.
            if (!scrollDisabled && currentFragment != null && !ViewCompat.canScrollVertically(this, 1) && ViewCompat.canScrollVertically(currentFragment.getView().findViewById(android.R.id.list), -1)) {
                return false;
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            return false;
        }
        // Masking drops the pointer index, so multi-touch actions still match these cases.
        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        boolean isLastScrollBottom = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Totals restart with each gesture, so only the current drag decides its
                // direction.
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                // Absolute values are summed, so back-and-forth jitter still counts. For example,
                // moves of (3, 10) then (8, 2) give totals of 11 and 12, which still counts as
                // vertical.
                float currentDx = Math.abs(x - lastX);
                float currentDy = Math.abs(y - lastY);
                totalDx += currentDx;
                totalDy += currentDy;
                if (totalDx < totalDy) { // 竖直方向的滑动距离大于水平方向的情况下较大概率为上下滑动
                    // On an upward drag this view scrolls first until its bottom; after that the
                    // page's list receives the drag.
                    if (lastY > y) { // 手指向上滑动
                        isLastScrollBottom = ViewCompat.canScrollVertically(this, 1);
                        return isLastScrollBottom;
                    } else { // 手指向下滑动
                        if (!ViewCompat.canScrollVertically(this, -1)) {//已在顶部，不拦截，交给子view处理
                            return false;
                        }

                        if (null != viewPager) {
                            // A page change or an empty cache triggers a fresh fragment lookup.
                            if (currentPageIndex != viewPager.getCurrentItem() || currentFragment == null) {
                                currentPageIndex = viewPager.getCurrentItem();
                                currentFragment = viewPager.getCurrentFragment();
                            }

                            try {
                                if (null != currentFragment) {
                                    if (currentFragment instanceof FrameFragment) {
                                        // A FrameFragment is checked through its refresh view;
                                        // other fragments through android.R.id.list, then
                                        // R.id.recyclerview.
                                        isLastScrollBottom = ViewCompat.canScrollVertically(((FrameFragment) currentFragment).getRefreshView().getRefreshableView(), -1);
                                    } else {
                                        View list = currentFragment.getView().findViewById(android.R.id.list);
                                        if (list == null) {
                                            list = currentFragment.getView().findViewById(R.id.recyclerview);
                                        }
                                        isLastScrollBottom = ViewCompat.canScrollVertically(list, -1);
                                    }
                                    // Intercepts only when the page's list is already at its top,
                                    // so a downward drag scrolls the list back up before moving
                                    // this view.
                                    return !isLastScrollBottom;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Reached only when no branch above returned, so drags that returned early keep
                // measuring from the last stored point.
                lastX = x;
                lastY = y;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void setOnScrollListener(ViewPagerScrollView.ViewPagerScrollListener listener) {
        scrollListener = listener;
    }

    public final void setOnScrollOritentionListener(ViewPagerScrollView.ViewPagerOrientationListener listener) {
        orientationListener = listener;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            // Only the new top offset is passed on.
            scrollListener.onScrolled(t);
        }
    }
}
