/*
 * Pull-to-refresh listener on the list: a pull reloads page 1 through loadFirstPage, whose
 * response replaces the shown users and resets paging.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class C2CFindFriendsActivity$4 implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {
    final C2CFindFriendsActivity activity;

    C2CFindFriendsActivity$4(C2CFindFriendsActivity c2cfindfriendsactivity) {
        this.activity = c2cfindfriendsactivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        this.activity.loadFirstPage();
    }
}
