package com.valsaro.minebex.martshow.firstpage;

import com.valsaro.minebex.fragment.BaseFragment;

/**
 * 特卖首页各 tab 的容器.
 */
public class MartShowHolderFragment extends BaseFragment {

    /**
     * Position of the tab whose neighbours load lazily. FirstPageFragmentForLazy reads it and
     * resets it to 0 once a neighbour becomes visible; 0 means no tab is marked.
     */
    public static int lazyPosition = 0;
}
