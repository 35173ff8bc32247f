/*
 * Load-more helper for the adapter. It offers more pages only while the loader's hasMore flag is
 * true, and each trigger loads the next page.
 */
package com.valsaro.minebex.martshow.collectex.store;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class StoreCollectFragment$2 extends AutoLoadMoreListView.OnLoadMoreHelper {
	final StoreCollectFragment fragment;

	StoreCollectFragment$2(StoreCollectFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean canLoadMore() {
		return fragment.storeListLoader.hasMore;
	}

	@Override
	public void onLoadMore() {
		fragment.storeListLoader
				.loadPage(StoreListLoader.ACTION_NEXT);
	}
}
