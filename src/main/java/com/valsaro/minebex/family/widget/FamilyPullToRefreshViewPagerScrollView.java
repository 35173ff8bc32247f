/*
 * A pull-to-refresh scroll container whose inner scrolling view is a ViewPagerScrollView instead
 * of a plain ScrollView. The base class calls createRefreshableView to build that inner view, and
 * the constructors only pass their arguments through.
 */
package com.valsaro.minebex.family.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.ViewPagerScrollView;

public class FamilyPullToRefreshViewPagerScrollView extends PullToRefreshScrollView {

    public FamilyPullToRefreshViewPagerScrollView(Context context) {
        super(context);
    }

    public FamilyPullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyPullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs from the outer XML tag are handed on, so scroll attributes set there reach the
        // inner view.
        ViewPagerScrollView scrollView = new ViewPagerScrollView(context, attrs);
        // The fixed id lets the inner view be found with findViewById and lets Android save and
        // restore its scroll position.
        scrollView.setId(R.id.family_home_vp_scrollview);
        return scrollView;
    }

}
