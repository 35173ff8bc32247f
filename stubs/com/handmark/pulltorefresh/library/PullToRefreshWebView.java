/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshWebView of the in-house
 * PullToRefresh fork: pull-to-refresh around a WebView that reports its scroll changes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    /** Told the new and the previous vertical scroll position of the web view. */
    public interface OnScrollChangedListener {
        void onScrollChanged(int t, int oldt);
    }

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new ScrollChangedListenableWebView(context, attrs);
        webView.setId(android.view.View.generateViewId());
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean isReadyForPullEnd() {
        float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }

    /** The WebView inside: tells one listener about each scroll change. */
    public static class ScrollChangedListenableWebView extends WebView {

        private OnScrollChangedListener mOnScrollChangedListener;

        public ScrollChangedListenableWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollChangedListener(OnScrollChangedListener listener) {
            mOnScrollChangedListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mOnScrollChangedListener != null) {
                mOnScrollChangedListener.onScrollChanged(t, oldt);
            }
        }
    }
}
