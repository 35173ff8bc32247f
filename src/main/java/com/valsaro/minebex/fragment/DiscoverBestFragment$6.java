/*
 * Click handler for the trailing "more" tile in the Best tab header: it switches the Discover
 * pager to index 0 when collocationFirst is set and to index 1 otherwise, whether the host is
 * DiscoverActivity or a parent DiscoverFragment.
 */
package com.valsaro.minebex.fragment;

import android.view.View;

import com.valsaro.minebex.module.discover.DiscoverActivity;

final class DiscoverBestFragment$6 implements View.OnClickListener {
	private DiscoverBestFragment fragment = null;

	DiscoverBestFragment$6(DiscoverBestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.getActivity() instanceof DiscoverActivity) {
			DiscoverActivity discoverActivity = ((DiscoverActivity) fragment.getActivity());
			if (discoverActivity.collocationFirst)
				discoverActivity.selectPage(0);
			else
				discoverActivity.selectPage(1);
		} else {
			// Outside DiscoverActivity, the parent fragment must be a DiscoverFragment for this
			// cast to succeed.
			DiscoverFragment discoverFragment = (DiscoverFragment) fragment.getParentFragment();
			if (discoverFragment.collocationFirst)
				discoverFragment.selectPage(0);
			else
				discoverFragment.selectPage(1);
		}
	}
}
