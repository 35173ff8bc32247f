/*
 * Pull-to-refresh scroll container whose inner scrollable view is a ViewPagerScrollView instead of
 * a plain ScrollView. The pull-to-refresh base class builds that inner view through
 * createRefreshableView and handles refresh gestures around it.
 */
package com.valsaro.minebex.martshow.subpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.ViewPagerScrollView;

/**
 * 包含ViewPager的scrollview 包含 PullToRefresh 刷新方式
 */
public class PullToRefreshViewPagerScrollView extends PullToRefreshScrollView {


    public PullToRefreshViewPagerScrollView( Context context) {
        super(context);
    }

    public PullToRefreshViewPagerScrollView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshViewPagerScrollView( Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    /**
     * The base class calls this while it is being constructed, passing on the same XML attributes.
     */
    @Override
    public ScrollView createRefreshableView(final Context context, final AttributeSet attrs) {
        ScrollView scrollView = new ViewPagerScrollView(context, attrs);
        // The fixed id lets callers find the inner scroll view with findViewById.
        scrollView.setId(R.id.vp_scrollview);
        return scrollView;
    }
}
