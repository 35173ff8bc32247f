/*
 * A pull-to-refresh scroll container whose inner scrolling child is a ViewPagerScrollView, and all
 * three constructors pass straight to the library base class.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.base.R;

public class PullToRefreshViewPagerScrollView extends PullToRefreshScrollView {

    public PullToRefreshViewPagerScrollView(Context context) {
        super(context);
    }

    public PullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param mode    Current mode
     */
    public PullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ViewPagerScrollView(context, attrs);
        scrollView.setId(R.id.vp_scrollview);
        return scrollView;
    }
}
