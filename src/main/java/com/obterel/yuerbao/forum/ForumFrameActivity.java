/*
 * Frame activity that, once the base onCreate has run, replaces the refresh view's header with a
 * house loading layout for vertical pulls from the start.
 */
package com.obterel.yuerbao.forum;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;

public class ForumFrameActivity extends FrameActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MineBexPtrHouseLoadingLayout header = new MineBexPtrHouseLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        getRefreshView().setHeaderLayout(header);
    }
}
