/*
 * Retry click handler for the failed state of the Best tab's empty view: it reloads page one and
 * shows the fetching state again.
 */
package com.valsaro.minebex.fragment;

import android.view.View;

final class DiscoverBestFragment$1$1 implements View.OnClickListener {

	private DiscoverBestFragment$1 outer;

	DiscoverBestFragment$1$1(DiscoverBestFragment$1 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		outer.outer.loadFirstPage();
		outer.outer.emptyView.resetAsFetching();
	}
}
