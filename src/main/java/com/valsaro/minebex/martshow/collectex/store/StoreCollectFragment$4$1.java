/*
 * Retry click for the failed empty view: reloads the list from page 1 and puts the empty view back
 * into its fetching state.
 */
package com.valsaro.minebex.martshow.collectex.store;

import android.view.View;

final class StoreCollectFragment$4$1 implements View.OnClickListener {
	private StoreCollectFragment$4 outer;

	StoreCollectFragment$4$1(StoreCollectFragment$4 loadCallback) {
		this.outer = loadCallback;
	}

	@Override
	public final void onClick(View view) {
		this.outer.fragment.storeListLoader
				.loadPage(StoreListLoader.ACTION_REFRESH);
		this.outer.fragment.emptyView.resetAsFetching();
	}
}
