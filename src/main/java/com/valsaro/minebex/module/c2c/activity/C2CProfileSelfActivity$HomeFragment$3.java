package com.valsaro.minebex.module.c2c.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;

/**
 * Load-more helper. Loading is allowed only while hasMore is true, and each load requests page + 1
 * through clearInjectedFields.
 */
class C2CProfileSelfActivity$HomeFragment$3 extends OnLoadMoreHelper {
    final C2CProfileSelfActivity$HomeFragment fragment;

    C2CProfileSelfActivity$HomeFragment$3(C2CProfileSelfActivity$HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canLoadMore() {
        return this.fragment.hasMore;
    }

    @Override
    public void onLoadMore() {
        this.fragment.clearInjectedFields();
    }
}
