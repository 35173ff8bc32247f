package com.valsaro.minebex.analyse;

import androidx.fragment.app.FragmentManager;

/**
 * 同 {@link AnalyseFragmentPagerAdapter}
 */
public abstract class BaseFragmentAdapter extends AnalyseFragmentPagerAdapter {

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
