/*
 * Pull-to-refresh scroll container whose inner scrolling view is a ViewPagerScrollView rather than
 * a plain ScrollView. The pull-to-refresh base class calls createRefreshableView to get that inner
 * view.
 */
package com.valsaro.minebex.forum.presentation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.ViewPagerScrollView;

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

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ViewPagerScrollView(context, attrs);
        // A fixed resource id lets the inner view be found with findViewById, and Android keys
        // saved view state, such as scroll position, by id.
        scrollView.setId(R.id.vp_scrollview);
        return scrollView;
    }
}
