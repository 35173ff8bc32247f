/*
 * Activity base that, right after the parent's onCreate, installs a custom pull-from-start loading
 * header with a down-arrow drawable on the view returned by getRefreshView.
 */
package com.valsaro.minebex.forum.common.base;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

/**
 * 带刷新头的基类Activity
 */

public class PullRefreshPage extends FrameActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the body of any subclass onCreate that calls super first, so getRefreshView
        // must return a non-null view at this point.
        setupRefreshHeader();
    }

    private void setupRefreshHeader() {
        PullToRefreshBase list = getRefreshView();
        MineBexPtrLoadingLayout headerLayout = new MineBexPtrLoadingLayout(this,
                PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);
        headerLayout.setPtrDrawable(R.drawable.tool_img_refresh_down);

        list.setHeaderLayout(headerLayout);
    }
}
