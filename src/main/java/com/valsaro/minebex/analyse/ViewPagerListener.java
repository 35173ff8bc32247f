package com.valsaro.minebex.analyse;

/**
 * 同 {@link ViewPagerPageListener}
 */
public class ViewPagerListener extends ViewPagerPageListener {

    public ViewPagerListener(ViewPagerAnalyzer viewPager) {
        super(viewPager);
    }
}
