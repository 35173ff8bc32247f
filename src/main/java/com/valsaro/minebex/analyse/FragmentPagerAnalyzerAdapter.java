package com.valsaro.minebex.analyse;

import androidx.fragment.app.FragmentManager;

/**
 * 同 {@link AnalyseFragmentPagerAdapter}
 */
public abstract class FragmentPagerAnalyzerAdapter extends AnalyseFragmentPagerAdapter {

    public FragmentPagerAnalyzerAdapter(FragmentManager fm) {
        super(fm);
    }
}
