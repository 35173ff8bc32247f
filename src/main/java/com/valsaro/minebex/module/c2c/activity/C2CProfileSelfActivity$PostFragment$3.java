/*
 * Allows auto load-more only while the fragment's hasMore is true, and on each trigger calls
 * clearInjectedFields, which LikeFragment overrides to page favourites instead of posts.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;

class C2CProfileSelfActivity$PostFragment$3 extends OnLoadMoreHelper {
    final C2CProfileSelfActivity$PostFragment fragment;

    C2CProfileSelfActivity$PostFragment$3(C2CProfileSelfActivity$PostFragment fragment) {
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
