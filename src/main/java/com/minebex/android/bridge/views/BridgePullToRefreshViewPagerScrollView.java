/*
 * Pull-to-refresh scroll container built on the handmark library's PullToRefreshScrollView. The
 * constructors only forward to the library. The override swaps the library's default inner scroll
 * view for a BridgeViewPagerScrollView, so the refreshable content gets that class's behaviour. It
 * also gets a fixed id.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.minebex.android.bridge.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.android.nuwa.Hack;

public class BridgePullToRefreshViewPagerScrollView extends PullToRefreshScrollView {
    public BridgePullToRefreshViewPagerScrollView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgePullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgePullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The library calls this to build the inner scrollable view. The attrs are forwarded so XML
     * attributes reach the inner view. The fixed R.id.vp_scrollview id lets other code find this
     * inner view by id.
     */
    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        BridgeViewPagerScrollView scrollView = new BridgeViewPagerScrollView(context, attrs);
        scrollView.setId(R.id.vp_scrollview);
        return scrollView;
    }
}
