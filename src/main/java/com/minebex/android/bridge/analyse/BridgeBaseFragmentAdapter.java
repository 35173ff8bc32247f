/*
 * Abstract fragment pager adapter on AnalyseFragmentPagerAdapter; its constructor only hands the
 * FragmentManager to the parent.
 */
package com.minebex.android.bridge.analyse;

import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;

/**
 * 基础Fragment Adapter
 *
 */

public abstract class BridgeBaseFragmentAdapter extends AnalyseFragmentPagerAdapter {

    public BridgeBaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
