package com.valsaro.minebex.analyse;

import androidx.fragment.app.FragmentManager;

/**
 * 同 {@link AnalyseFragmentPagerAdapter}
 */
public abstract class AnalyzerPagerAdapter extends AnalyseFragmentPagerAdapter {

    public AnalyzerPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
