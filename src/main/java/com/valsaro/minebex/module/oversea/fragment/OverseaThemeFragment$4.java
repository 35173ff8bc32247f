/*
 * Load-more hook for the inner list: loading is allowed only while the fragment's hasMore is true,
 * and each load fetches the page after the current one.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;

class OverseaThemeFragment$4 extends OnLoadMoreHelper {
    final OverseaThemeFragment fragment;

    OverseaThemeFragment$4(OverseaThemeFragment overseathemefragment) {
        super();
        this.fragment = overseathemefragment;
    }

    @Override
    public boolean canLoadMore() {
        return fragment.hasMore;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
