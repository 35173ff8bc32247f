/*
 * A pull-to-refresh RecyclerView that reports every change of this view's own scroll offset to one
 * listener as x and y deltas. The scrollTo override measures each move against the offset held
 * before the move.
 */
package com.valsaro.minebex.toutiao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ToutiaoPullToRefreshRecyclerView extends PullToRefreshRecyclerView {

    /**
     * Only one listener is held; setting another replaces it, and null stops reporting.
     */
    private OnScrollListener mOnScrollListener;

    public ToutiaoPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public ToutiaoPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToutiaoPullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public interface OnScrollListener {
        void onScrolled(int dx, int dy);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Deltas are taken before super.scrollTo changes the offset, e.g. moving from y = 0 to y =
        // -120 gives dy = -120.
        int dx = x - getScrollX();
        int dy = y - getScrollY();
        super.scrollTo(x, y);
        // Calls that leave the offset unchanged are not reported.
        if (mOnScrollListener != null && (dx != 0 || dy != 0)) {
            mOnScrollListener.onScrolled(dx, dy);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }
}
