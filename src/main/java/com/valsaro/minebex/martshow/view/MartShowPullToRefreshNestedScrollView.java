/*
 * Pull-to-refresh wrapper around a MartShowNestedScrollView that pulls only vertically. It keeps
 * its own reference to the inner view it creates and uses that view's scroll position to decide
 * when a pull may start at the top or bottom.
 */
package com.valsaro.minebex.martshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.martshow.R;

/**
 * 含ViewPager的 PullToRefreshNestedScrollView
 */
public class MartShowPullToRefreshNestedScrollView extends PullToRefreshBase<MartShowNestedScrollView> {

    private MartShowNestedScrollView mRefreshableView;

    public MartShowPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public MartShowPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MartShowPullToRefreshNestedScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected MartShowNestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The base class calls this during construction; the stored reference is what the
        // readiness checks read.
        mRefreshableView = new MartShowNestedScrollView(context, attrs);
        mRefreshableView.setId(R.id.scrollview);
        return mRefreshableView;
    }

    @Override
    public boolean isReadyForPullStart() {
        // Pull from the start is allowed only while the content sits at its very top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // Compares against this wrapper's height: with a 2000 px child in an 800 px wrapper,
            // pull from the end is allowed once scrollY reaches 1200. With no child it returns
            // false.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
