/*
 * Pull-to-refresh wrapper around a NestedScrollView, built on PullToRefreshBase and limited to
 * vertical pulls. The base class calls createRefreshableView to build the inner scroll view, which
 * is kept in mScrollView. It then calls isReadyForPullStart and isReadyForPullEnd to decide
 * whether a pull may begin at the top or the bottom.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.vip.R;

/**
 * @description 自己扩展的 含有下拉刷新的NestedScrollView
 */
public class PullToRefreshNestScrollView extends PullToRefreshBase<NestedScrollView> {

    private NestedScrollView mScrollView;

    private OverScrollListener mOverScrollListener;

    public interface OverScrollListener {
    }

    public void setOverScrollListener(OverScrollListener listener) {
        mOverScrollListener = listener;
    }

    public PullToRefreshNestScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshNestScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        mScrollView = new NestedScrollView(context, attrs);
        // A fixed id lets Android save and restore the scroll view's state, which it does only for
        // views that have an id.
        mScrollView.setId(R.id.minebex_nest_scrollview);
        return mScrollView;
    }

    @Override
    public boolean isReadyForPullStart() {
        // Ready to pull down only at scroll offset 0. mScrollView is set in createRefreshableView,
        // so this depends on that call having run.
        return mScrollView.getScrollY() == 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        View scrollViewChild = mScrollView.getChildAt(0);
        if (null != scrollViewChild) {
            // Ready at the bottom once the offset reaches the first child's height minus this
            // wrapper's height, e.g. child 2000 and wrapper 800 give scrollY 1200. With no child
            // it is never ready.
            return mScrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
