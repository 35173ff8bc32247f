/*
 * Pull-to-refresh scroll container whose inner scrollable child is a ViewPagerScrollView rather
 * than a plain ScrollView; the three constructors simply pass through to PullToRefreshScrollView.
 */
package com.valsaro.minebex.martshow.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.ViewPagerScrollView;

/**
 * ViewPagar滑动 Scroll
 */
public class PullToRefreshViewPagerScrollView extends PullToRefreshScrollView {

    public PullToRefreshViewPagerScrollView(Context context) {
        super(context);
    }

    public PullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    /**
     * PullToRefreshBase calls this factory to build its refreshable child. The fixed id
     * vp_scrollview lets the view be found with findViewById and lets it take part in view state
     * saving.
     */
    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ViewPagerScrollView(context, attrs);
        scrollView.setId(R.id.vp_scrollview);
        return scrollView;
    }
}
