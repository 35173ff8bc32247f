/*
 * Extends the pull-to-refresh RecyclerView so that scrolling can be switched off and a listener
 * hears each real change of position; setScrollState gates every later scrollTo call, and
 * setOnScrollListener registers the single callback.
 */
package com.valsaro.minebex.martshow.newbrand.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class BrandPullToRefreshView extends PullToRefreshRecyclerView {
    private ScrollListener mOnScrollListener;
    /**
     * While false, scrollTo returns at once, so the view keeps its current offset.
     */
    private boolean state = true;

    public BrandPullToRefreshView(Context context) {
        super(context);
    }

    public BrandPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (!state){
            return;
        }
        // The deltas are taken before super.scrollTo so they compare the target with the old
        // offset; the listener fires only when the position actually changes.
        int sx = getScrollX();
        int sy = getScrollY();
        int dx = x - sx;
        int dy = y - sy;
        super.scrollTo(x, y);

        if (mOnScrollListener != null) {
            if (dx != 0 || dy != 0) {
                mOnScrollListener.onScroll();
            }
        }
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setScrollState(boolean state){
        this.state = state;
    }

    public interface ScrollListener {
        void onScroll();
    }
}
