/*
 * Pull-to-refresh handler that reloads with type 2, so loadCart neither shows the fetching state
 * nor opens a loading dialog.
 */
package com.valsaro.minebex.cart.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CartFragment fragment;

    RefreshListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadCart(2);
    }
}
