/*
 * ViewPager analytics helper that adds nothing to ViewPagerAnalyzer; its two constructors let it
 * be created in code or inflated from layout attributes.
 */
package com.minebex.android.bridge.analyse;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

/**
 * ViewPager 埋点Helper
 *
 */

public class BridgeViewPagerAnalyzer extends ViewPagerAnalyzer {

    public BridgeViewPagerAnalyzer(Context context) {
        super(context);
    }

    public BridgeViewPagerAnalyzer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
