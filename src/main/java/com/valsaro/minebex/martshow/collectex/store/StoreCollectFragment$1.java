/*
 * Pull-to-refresh listener for the fragment's list: each pull asks the store loader to reload from
 * page 1 with ACTION_REFRESH.
 */
package com.valsaro.minebex.martshow.collectex.store;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StoreCollectFragment$1 implements
		PullToRefreshBase.OnRefreshListener<RecyclerView> {
	final StoreCollectFragment fragment;

	StoreCollectFragment$1(StoreCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
		fragment.storeListLoader
				.loadPage(StoreListLoader.ACTION_REFRESH);
	}
}
