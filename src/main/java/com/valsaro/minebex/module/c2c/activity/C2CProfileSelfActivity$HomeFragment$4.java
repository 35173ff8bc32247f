/*
 * Forwards a pull-to-refresh gesture on the timeline list to HomeFragment.refresh, which finishes
 * any pending timeline request and asks for page one again.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class C2CProfileSelfActivity$HomeFragment$4 implements OnRefreshListener<ListView> {
    final C2CProfileSelfActivity$HomeFragment fragment;

    C2CProfileSelfActivity$HomeFragment$4(C2CProfileSelfActivity$HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.refresh();
    }
}
