/*
 * ScrollView that works out whether its parent may intercept touches, so it can scroll inside
 * another scrolling container. On press, it claims the gesture when the provider says the child
 * may scroll and the content is taller than the view. It gives the gesture back on reaching the
 * top while pulling down, or on scrolling down when the provider says the child may not scroll.
 * Scroll offsets are also passed to an optional listener. The provider and listener fields are
 * shared by these hooks, and each hook skips its work while they are null.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public interface ScrollListener{
        public void onScrollChanged3(int now, int old);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (scrollProvider != null && scrollProvider.isChildScrollable() && getChildCount() > 0) {
                // The height check stops a view whose content fits from blocking the parent when
                // it cannot scroll anyway.
                if(getChildAt(0).getHeight() > getHeight())
                    setParentScrollDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean res = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        // Only mostly vertical movement changes the parent's intercept state.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            // SDK 9为滚动到头时触发 SDK 8滚动到头时不再触发
            if (scrollY == 0 && deltaY < 0) {
                // At the top and dragging toward the start, the parent takes the gesture back.
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (deltaY > 0 && scrollProvider != null && !scrollProvider.isChildScrollable()) {
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }
        return  res;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // SDK 8手动处理
        if (Build.VERSION.SDK_INT == 8) {
            if (oldt >= 0 && t == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (t > oldt && scrollProvider != null && !scrollProvider.isChildScrollable()) {
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }
        // The listener gets the new and previous vertical offsets.
        if(scrollListener != null) scrollListener.onScrollChanged3(t, oldt);
    }

    private void setParentScrollDisallowInterceptTouchEvent(boolean disallow) {
        // Does nothing without a provider or parent view.
        if (scrollProvider != null && scrollProvider.getParentView() != null)
            scrollProvider.getParentView().requestDisallowInterceptTouchEvent(disallow);
    }

    public interface ParentScrollProvider {
        public boolean isChildScrollable();
        public ViewGroup getParentView();
    }

    private ParentScrollProvider scrollProvider;

    public void setParentScrollProvider(ParentScrollProvider provider) {
        scrollProvider = provider;
    }

    private ScrollListener scrollListener;

    public void setOnScrollChangedListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    protected ObservableScrollView() {
        super(null);
    }

}
