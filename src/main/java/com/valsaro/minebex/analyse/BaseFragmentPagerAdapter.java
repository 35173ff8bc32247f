package com.valsaro.minebex.analyse;

import androidx.fragment.app.FragmentManager;

/**
 * 同 {@link AnalyseFragmentPagerAdapter}
 */
public abstract class BaseFragmentPagerAdapter extends AnalyseFragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
