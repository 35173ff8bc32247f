/*
 * Connects the pull-to-refresh widget to the fragment: pulling down reloads the list from page 1
 * through loadData, while pulling up does nothing because further pages come from the adapter's
 * load-more helper.
 */
package com.valsaro.minebex.oversea.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OverseaHomeCatFragment$1 implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final com.valsaro.minebex.oversea.fragment.OverseaHomeCatFragment fragment;

    OverseaHomeCatFragment$1(OverseaHomeCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }
}
