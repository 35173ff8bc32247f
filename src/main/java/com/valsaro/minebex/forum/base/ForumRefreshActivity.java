/*
 * Activity base that replaces the pull-to-refresh header of the frame's refresh view with a
 * MineBexPtrLoadingLayout showing the forum refresh drawable. This runs in onCreate after the
 * superclass, so getRefreshView must return a view by then.
 */
package com.valsaro.minebex.forum.base;

import android.os.Bundle;

import cn.jiajixin.nuwa.Hack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

public class ForumRefreshActivity extends FrameActivity {

    public ForumRefreshActivity() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onKeyboardShown();
    }

    private void onKeyboardShown() {
        PullToRefreshBase pullToRefreshBase = getRefreshView();
        // The header is built for pulling from the start of a vertical view, which matches where
        // setHeaderLayout places it.
        MineBexPtrLoadingLayout layout = new MineBexPtrLoadingLayout(this,
                PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        layout.setPtrDrawable(ForumRes.Drawable2.shequ_img_refresh_down);
        pullToRefreshBase.setHeaderLayout(layout);
    }
}
