/*
 * A pull-to-refresh recycler view that tells one registered listener how far each scrollTo call
 * moved it, and that can be frozen so scrollTo calls are ignored. Callers register with
 * setOnScrollListener and toggle freezing with setScrollState; both only set fields that scrollTo
 * reads.
 */
package com.valsaro.minebex.martshow.brand.views;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;

public class BrandPullToRefreshView extends PullToRefreshRecyclerView {

    public BrandPullToRefreshView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BrandPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (state) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int scrolledX = x - oldX;
            final int scrollY = y - oldY;
            super.scrollTo(x, y);
            if (mOnScrollListener != null && (scrolledX != 0 || scrollY != 0)) {
                mOnScrollListener.onScroll(scrolledX, scrollY);
            }
        }
    }

    private OnScrollListener mOnScrollListener;
    /**
     * Starts true, so scrolling works until setScrollState(false) is called.
     */
    private boolean state = true;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public void setScrollState(boolean state) {
        this.state = state;
    }

    public interface OnScrollListener {
        public void onScroll(int scrollX, int scrollY);
    }
}
