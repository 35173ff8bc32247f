/*
 * Forwards the list's pull-to-refresh gesture to the fragment's refresh, so a subclass such as
 * LikeFragment reloads through its own override.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class C2CProfileSelfActivity$PostFragment$4 implements OnRefreshListener<ListView> {
    final C2CProfileSelfActivity$PostFragment fragment;

    C2CProfileSelfActivity$PostFragment$4(C2CProfileSelfActivity$PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.refresh();
    }
}
