/*
 * Stand-in for com.handmark.pulltorefresh.library.OverscrollHelper of the in-house PullToRefresh
 * fork: turns the platform overscroll of a refreshable view (an edge fling or drag past the end)
 * into a short header scroll of its PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public final class OverscrollHelper {

    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange, final boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, DEFAULT_OVERSCROLL_SCALE, isTouchEvent);
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange, final int fuzzyThreshold,
                                    final float scaleFactor, final boolean isTouchEvent) {
        final int deltaValue, currentScrollValue, scrollValue;
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            scrollValue = scrollX;
            currentScrollValue = view.getScrollX();
        } else {
            deltaValue = deltaY;
            scrollValue = scrollY;
            currentScrollValue = view.getScrollY();
        }
        // A touch drag is handled by the pull itself; only flings over the edge are turned into a
        // header scroll, and only while nothing else is going on.
        if (!view.isPullToRefreshOverScrollEnabled() || isTouchEvent || view.isRefreshing()) {
            return;
        }
        final PullToRefreshBase.Mode mode = view.getMode();
        if (!mode.permitsPullToRefresh() || view.getState() != PullToRefreshBase.State.RESET) {
            return;
        }
        final int newScrollValue = deltaValue + scrollValue;
        if (newScrollValue < (0 - fuzzyThreshold)) {
            if (mode.showHeaderLoadingLayout() && currentScrollValue == 0) {
                bounce(view, (int) (scaleFactor * (currentScrollValue + newScrollValue)));
            }
        } else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
            if (mode.showFooterLoadingLayout() && currentScrollValue == 0) {
                bounce(view, (int) (scaleFactor * (currentScrollValue + newScrollValue - scrollRange)));
            }
        }
    }

    private static void bounce(final PullToRefreshBase<?> view, int value) {
        view.setHeaderScroll(value);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollTo(0);
            }
        });
    }

    static boolean isAndroidOverScrollEnabled(View view) {
        return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
