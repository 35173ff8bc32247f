/*
 * Retry click handler for the failed state of the Collocation tab's empty view: it reloads page
 * one and switches back to the fetching state.
 */
package com.valsaro.minebex.fragment;

import android.view.View;

final class DiscoverCollocationFragment$1$1 implements View.OnClickListener {

	private DiscoverCollocationFragment$1 outer;

	DiscoverCollocationFragment$1$1(DiscoverCollocationFragment$1 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		outer.outer.loadFirstPage();
		outer.outer.emptyView.resetAsFetching();
	}
}
