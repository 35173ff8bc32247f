/*
 * Vertical pull-to-refresh wrapper around a NestedScrollView that it creates itself. It allows a
 * pull from the start only at scroll offset 0 and a pull from the end once the first child has
 * been scrolled to its bottom.
 */
package com.valsaro.minebex.member.mine.views;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;

public class PullToRefreshNestScrollView extends PullToRefreshBase<NestedScrollView> {
    private NestedScrollView mScrollView;
    private OnOverScrollListener mOverScrollListener;

    public PullToRefreshNestScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshNestScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public void setOverScrollListener(OnOverScrollListener listener) {
        mOverScrollListener = listener;
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        mScrollView = new NestedScrollView(context, attrs);
        // A fixed id lets the framework save and restore the scroll view's state.
        mScrollView.setId(R.id.minebex_nest_scrollview);
        return mScrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only at the very top.
        return mScrollView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mScrollView.getChildAt(0);
        if (null != scrollViewChild) {
            // Compares against the wrapper's own height; for example, with a 2000 px child and an
            // 800 px wrapper, the end is ready once scrollY is at least 1200.
            return mScrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // An empty scroll view never allows a pull from the end.
        return false;
    }

    public interface OnOverScrollListener {
    }
}
