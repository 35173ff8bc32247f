/*
 * When run, it reaches the fragment's current exposure tracker through the binder and calls
 * addIds(false, key, ids). It needs the tracker to exist, which happens once getPageListener has
 * run.
 */
package com.valsaro.minebex.beiji.home;

import java.util.List;

public final class ReloadTask implements Runnable {
    private BeiJiCategoryTabFragment.EmptyRetryBinder binder;

    private String key;
    private List ids;

    public ReloadTask(BeiJiCategoryTabFragment.EmptyRetryBinder binder, String key, List ids) {
        this.binder = binder;
        this.key = key;
        this.ids = ids;
    }

    @Override
    public void run() {
        binder.getFragment().getPageTracker().addIds(false, key, ids);
    }
}
