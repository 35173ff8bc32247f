/*
 * Wraps a NestedScrollView in the pull-to-refresh base so it can be pulled vertically from either
 * end. The base gets the inner view from createRefreshableView, then asks the two ready checks,
 * which compare the scroll offset against the top and against the bottom of the first child.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;

public class PullToRefreshNestScrollView extends PullToRefreshBase<NestedScrollView> {

    /**
     * Set by createRefreshableView. Both ready checks read it, so they rely on that call having
     * happened first.
     */
    private NestedScrollView mScrollView;
    private OverScrollListener mOverScrollListener;

    public interface OverScrollListener{
    }

    public void setOverScrollListener(OverScrollListener overScrollListener){
        mOverScrollListener = overScrollListener;
    }

    public PullToRefreshNestScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshNestScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
                    return Orientation.VERTICAL;
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        mScrollView = new NestedScrollView(context, attrs);
        mScrollView.setId(R.id.minebex_nest_scrollview);
        return mScrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready only when scrolled exactly to the top; any positive offset blocks a pull from the
        // start.
        return mScrollView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mScrollView.getChildAt(0);
        if (null != scrollViewChild) {
            // Bottom is reached once the offset covers the child's overflow. For example, with a
            // 2000 px child in an 800 px tall layout, the view is ready at scrollY 1200 or more.
            return mScrollView.getScrollY() >= scrollViewChild.getHeight() - getHeight();
        }
        return false;
    }
}
