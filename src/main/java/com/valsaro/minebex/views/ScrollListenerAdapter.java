/*
 * Drops the list's position arguments and all scroll state changes, so the callback only learns
 * that a scroll happened.
 */
package com.valsaro.minebex.views;

import android.widget.AbsListView;

/**
 * A list OnScrollListener that passes each scroll on to a ScrollCallback.
 */
public class ScrollListenerAdapter implements AbsListView.OnScrollListener {

    private final ScrollCallback callback;

    public ScrollListenerAdapter(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A null callback is allowed and turns every scroll into a no-op.
        if (callback != null) {
            callback.onScroll();
        }
    }
}
