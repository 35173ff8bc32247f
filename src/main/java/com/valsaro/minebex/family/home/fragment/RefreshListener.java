/*
 * Sends a pull-to-refresh gesture to the fragment's loadData, which reloads ads for "hot",
 * reissues the page request and scrolls to the top.
 */
package com.valsaro.minebex.family.home.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final FamilyHomeViewTemplate template;

    RefreshListener(FamilyHomeViewTemplate template) {
        this.template = template;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
        template.fragment.loadData();
    }
}
