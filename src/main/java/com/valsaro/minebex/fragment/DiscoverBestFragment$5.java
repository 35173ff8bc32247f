/*
 * Click handler for one collocation tile in the Best tab header: it opens
 * CollocationDetailActivity for that item, passing its mCId as the "cid" extra, and starts it
 * without a transition animation.
 */
package com.valsaro.minebex.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.activity.CollocationDetailActivity;
import com.valsaro.minebex.model.ColloctionItem;
import com.valsaro.minebex.utils.UserNavigator;

final class DiscoverBestFragment$5 implements View.OnClickListener {
	private ColloctionItem item = null;
	private DiscoverBestFragment fragment = null;

	DiscoverBestFragment$5(DiscoverBestFragment fragment, ColloctionItem item) {
		this.fragment = fragment;
		this.item=item;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), CollocationDetailActivity.class);
		intent.putExtra("cid", item.mCId);
		UserNavigator.startActivityWithoutAnim(fragment.getActivity(), intent);
	}
}
