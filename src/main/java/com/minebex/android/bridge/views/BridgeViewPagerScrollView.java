/*
 * Subclass of ViewPagerScrollView with no added behaviour. BridgePullToRefreshViewPagerScrollView
 * builds it through the two-argument constructor as its inner refreshable view.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.ViewPagerScrollView;

public class BridgeViewPagerScrollView extends ViewPagerScrollView {
    public BridgeViewPagerScrollView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Used both by XML inflation and by
     * BridgePullToRefreshViewPagerScrollView.createRefreshableView.
     */
    public BridgeViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeViewPagerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
