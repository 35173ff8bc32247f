/*
 * Scroll view holding a view pager, sharing vertical drags with the list inside the pager's
 * current page. onInterceptTouchEvent sums movement since touch down and handles only mostly
 * vertical drags. It takes a finger-up drag while this view can still scroll down. It takes a
 * finger-down drag only when this view can scroll up and the page list is already at its top.
 * onTouchEvent gives up events when this view is at its bottom and the page list can still scroll
 * up. The pager comes from setViewPager or from a tag search after inflation or addView, and the
 * current fragment is cached per pager index.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.frame.FrameFragment;

public class ViewPagerScrollView extends OverScrollableScrollView {

    /**
     * Position at the previously recorded move, which the next move measures from.
     */
    private float lastX;
    private float lastY;
    /**
     * Absolute movement summed per axis since touch down; comparing the two totals decides whether
     * the drag is vertical.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * When true, this view never intercepts and onTouchEvent skips its hand-off check.
     */
    private boolean interceptDisabled;
    private ViewPagerOrientationListener orientationListener;
    private ViewPagerScrollListener scrollListener;
    private ViewPagerAnalyzer viewPager;
    private Fragment currentFragment;
    /**
     * -1 forces a fragment lookup on the first downward drag.
     */
    private int currentItemIndex = -1;

    public ViewPagerScrollView(Context context) {
        super(context);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewPager(this);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Only this one-argument overload triggers the search.
        findViewPager(child);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewPagerAnalyzer pager) {
        viewPager = pager;
    }

    private void findViewPager(View child) {
        if (viewPager != null)
            return;
        // findViewWithTag also matches the child itself; a tagged view of another type is ignored.
        View view = child.findViewWithTag("view_Pager");
        if (view instanceof ViewPagerAnalyzer) {
            viewPager = (ViewPagerAnalyzer) view;
        }
    }

    public void setFlag(boolean flag) {
        interceptDisabled = flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if(!interceptDisabled && currentFragment != null) {
                if(!ViewCompat.canScrollVertically(this, 1)
                        && ViewCompat.canScrollVertically(currentFragment.getView().findViewById(android.R.id.list), -1)){
                    // Returning false leaves the event unconsumed. Exceptions, such as from a page
                    // without a view, are swallowed so normal scrolling runs.
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptDisabled)
            return false;
        // The mask strips the pointer index so multi-touch events match these cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = 0f;
                totalDeltaX = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // For example, moves of (3, 10) then (4, 2) give totals 7 and 12, which still
                // count as vertical.
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                if (totalDeltaX < totalDeltaY) {
                    if (lastY > curY) {
                        return ViewCompat.canScrollVertically(this, 1);
                    } else {
                        if (ViewCompat.canScrollVertically(this, -1)) {
                            if (viewPager != null) {
                                // The fragment is refetched only when the page index changed or
                                // nothing is cached.
                                if(currentItemIndex != viewPager.getCurrentItem() || currentFragment == null) {
                                    currentItemIndex = viewPager.getCurrentItem();
                                    currentFragment = viewPager.getCurrentFragment();
                                }
                                try {
                                    if (currentFragment != null) {
                                        // FrameFragment pages are checked through their refresh
                                        // view; other pages through android.R.id.list, falling
                                        // back to R.id.recyclerview.
                                        if (currentFragment instanceof FrameFragment) {
                                            return !ViewCompat.canScrollVertically(((FrameFragment) currentFragment).getRefreshView().getRefreshableView(), -1);
                                        } else {
                                            View view = currentFragment.getView().findViewById(android.R.id.list);
                                            if (view == null) {
                                                view = currentFragment.getView().findViewById(R.id.recyclerview);
                                            }
                                            return !ViewCompat.canScrollVertically(view, -1);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            return false;
                        }
                    }
                }
                // Reached for horizontal drags and when no page check applied; the returns above
                // skip this update.
                lastX = curX;
                lastY = curY;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnScrollListener(ViewPagerScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnScrollOritentionListener(ViewPagerOrientationListener listener) {
        this.orientationListener = listener;
    }

    /**
     * Programmatic scrolling is ignored.
     */
    @Override
    public void scrollTo(int x, int y) {
    }

    /**
     * Brings an over-scrolled view back inside its content: ScrollView.scrollTo clamps the
     * current offsets to the scroll range.
     */
    public void springBack() {
        // Calls the parent scrollTo, bypassing the empty override.
        super.scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrolled(t);
    }


    public interface ViewPagerScrollListener {
        void onScrolled(int y);
    }

    public interface ViewPagerOrientationListener {
    }
}
