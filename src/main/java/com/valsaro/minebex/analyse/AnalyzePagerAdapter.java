package com.valsaro.minebex.analyse;

import androidx.fragment.app.FragmentManager;

/**
 * 同 {@link AnalyseFragmentPagerAdapter}
 */
public abstract class AnalyzePagerAdapter extends AnalyseFragmentPagerAdapter {

    public AnalyzePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
