/*
 * A pull-to-refresh scroll view whose inner scrolling view is a ViewPagerNestedScrollView. The
 * pull-to-refresh behaviour therefore wraps that view's handling of vertical drags between the
 * page lists and the outer scroll.
 */
package com.valsaro.minebex.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.base.R;

public class DiscoveryPullToRefreshViewPagerScrollView extends PullToRefreshScrollView {
    public DiscoveryPullToRefreshViewPagerScrollView(Context context) {
        super(context);
    }

    public DiscoveryPullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryPullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ViewPagerNestedScrollView(context, attrs);
        // The fixed id lets the inner scroll view be looked up by id.
        scrollView.setId(R.id.vp_scrollview);
        return scrollView;
    }
}
