/*
 * FrameActivity that replaces the pull-to-refresh header with a MineBexPtrLoadingLayout showing a
 * custom pull-down drawable. The swap happens in onCreate, after the superclass onCreate has run.
 * It also exposes addRequestToQueue for bridge requests by passing them to the superclass
 * unchanged.
 */
package com.minebex.android.bridge.frame;

import android.os.Bundle;

import com.minebex.android.bridge.R;
import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

public class BridgeFrameActivity extends FrameActivity {
    public BridgeFrameActivity() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass must finish creating the activity before the header swap, which reads
        // getRefreshView().
        super.onCreate(savedInstanceState);
        setForumPullDownRefreshStyle();
    }

    private void setForumPullDownRefreshStyle() {
        PullToRefreshBase listView = getRefreshView();
        // PULL_FROM_START with VERTICAL makes this the header shown when the list is pulled down
        // from its top.
        MineBexPtrLoadingLayout loadingLayout = new MineBexPtrLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        loadingLayout.setPtrDrawable(R.drawable.shequ_img_refresh_down);
        listView.setHeaderLayout(loadingLayout);
    }

    /**
     * Public entry point that hands a bridge request to FrameActivity's own queue without changing
     * it.
     */
    public void addRequestToQueue(BridgeBaseApiRequest<?> request) {
        super.addRequestToQueue(request);
    }
}
