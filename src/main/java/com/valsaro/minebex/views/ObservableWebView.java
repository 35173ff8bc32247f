/*
 * WebView version of ObservableScrollView's touch handling, using that class's provider and
 * listener interfaces. On press, it asks the provider's parent not to intercept whenever the
 * provider allows child scrolling. Unlike the ScrollView, it does not check content height first.
 * Overscroll at the top while pulling down, or downward scrolling when the provider disallows
 * child scrolling, hands the gesture back to the parent. Scroll offsets are passed to the optional
 * listener.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        this(context, null);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // This claims the gesture even when the page is too short to scroll, until an
            // overscroll releases it.
            if (scrollProvider != null && scrollProvider.isChildScrollable()) {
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

        // Horizontal-dominant moves are ignored, so sideways gestures keep the current intercept
        // state.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            // SDK 9为滚动到头时触发 SDK 8滚动到头时不再触发
            if (scrollY == 0 && deltaY < 0) {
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
        // Reports the new and previous vertical offsets after the release rules have run.
        if(scrollListener != null) scrollListener.onScrollChanged3(t, oldt);
    }

    private void setParentScrollDisallowInterceptTouchEvent(boolean disallow) {
        // A null provider or parent makes this a no-op.
        if (scrollProvider != null && scrollProvider.getParentView() != null)
            scrollProvider.getParentView().requestDisallowInterceptTouchEvent(disallow);
    }

    public void setParentScrollProvider(ObservableScrollView.ParentScrollProvider provider) {
        scrollProvider = provider;
    }

    public void setOnScrollChangedListener(ObservableScrollView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private ObservableScrollView.ParentScrollProvider scrollProvider;
    private ObservableScrollView.ScrollListener scrollListener;

}
