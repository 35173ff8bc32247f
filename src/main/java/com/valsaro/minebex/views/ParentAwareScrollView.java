/*
 * Scroll view nested inside a scrolling parent that decides which of the two takes a vertical
 * drag. On touch down, when the provider allows the child to scroll and the content is taller than
 * the view, it tells the provider's parent view not to intercept. overScrollBy hands the drag back
 * when it pulls down at the top, or when it drags toward the bottom while the provider reports the
 * child not scrollable. onScrollChanged repeats that handback only on Froyo, which lacks
 * overScrollBy, and forwards every scroll to the listener.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public final class ParentAwareScrollView extends ScrollView {
    private ParentScrollProvider parentScrollProvider;
    private ScrollChangedListener scrollChangedListener;

    /*** TOUCHES ***/

    // 按下时，若内容可滚动，则禁止父view拦截事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch down is checked; the rest of the gesture keeps what the parent was told here
        // until a handback below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // 仅当：子view处于可滚动状态
            if (parentScrollProvider != null
                    && parentScrollProvider.isChildScrollable()
                    && getChildCount() > 0) {
                View contentView = getChildAt(0);

                // 仅当：滚动内容超出视图高度
                if (contentView.getHeight() > getHeight()) {
                    setParentScrollDisallowInterceptTouchEvent(true);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // Super runs first so normal over-scroll still applies; its result is returned unchanged.
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);

        // 仅当：vertical
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {

            // For example, deltaX 3 and deltaY -10 at scrollY 0 count as vertical and return the
            // drag to the parent.
            if (scrollY == 0 && deltaY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (deltaY > 0 && parentScrollProvider != null && !parentScrollProvider.isChildScrollable()) {
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }

        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            if (oldt >= 0 && t == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (t > oldt && parentScrollProvider != null && !parentScrollProvider.isChildScrollable()) {
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }

        if (scrollChangedListener != null) {
            scrollChangedListener.onScrolled(t, oldt);
        }
    }

    /**
     * Does nothing until a provider with a non-null parent view is set.
     */
    private void setParentScrollDisallowInterceptTouchEvent(boolean isTrue) {
        if (parentScrollProvider != null && parentScrollProvider.getParentView() != null) {
            parentScrollProvider.getParentView().requestDisallowInterceptTouchEvent(isTrue);
        }
    }

    /*** LISTENERS ***/

    protected ParentAwareScrollView() {
        super(null);
    }

    /**
     * Queried on every touch down and over-scroll, so its answers may change between gestures.
     */
    public interface ParentScrollProvider {
        ViewGroup getParentView();
        boolean isChildScrollable();
    }

    public interface ScrollChangedListener {
        void onScrolled(int y, int oldy);
    }

    /*** SETTERS ***/

    public void setParentScrollProvider(ParentScrollProvider scrollProvider) {
        this.parentScrollProvider = scrollProvider;
    }

    public void setOnScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }
}
