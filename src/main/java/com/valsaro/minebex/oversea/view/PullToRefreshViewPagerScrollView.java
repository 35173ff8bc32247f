/*
 * Provides a pull-to-refresh container whose inner scrolling view is a ViewPagerScrollView instead
 * of a plain ScrollView. The three constructors pass straight through to the library base class.
 */
package com.valsaro.minebex.oversea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.ViewPagerScrollView;

public class PullToRefreshViewPagerScrollView extends PullToRefreshScrollView
{

    public PullToRefreshViewPagerScrollView(Context context)
    {
        super(context);
    }

    public PullToRefreshViewPagerScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode)
    {
        super(context, mode);
    }

    @Override
    public ScrollView createRefreshableView(Context context, AttributeSet attrs)
    {
        // The base class calls this to create its wrapped view. The fixed id lets code find the
        // inner view, and lets Android save and restore its state under that id.
        ScrollView refreshableView = new ViewPagerScrollView(context, attrs);
        refreshableView.setId(R.id.oversea_vp_scrollview);
        return refreshableView;
    }

}
