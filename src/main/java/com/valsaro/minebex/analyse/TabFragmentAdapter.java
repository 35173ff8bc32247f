package com.valsaro.minebex.analyse;

import androidx.fragment.app.FragmentManager;

/**
 * 同 {@link AnalyseFragmentPagerAdapter}
 */
public abstract class TabFragmentAdapter extends AnalyseFragmentPagerAdapter {

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
