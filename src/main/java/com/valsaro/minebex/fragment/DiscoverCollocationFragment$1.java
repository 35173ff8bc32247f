/*
 * Handles the first-page response of the Collocation tab. On success it replaces items, resets
 * page to 1, sets hasMore from mCount and stamps lastRefreshTime. On error it reports the
 * exception, marks the list stale with -1 and offers a retry in the empty view. When the first
 * entry's mCid differs from the value stored under "collecation_cid", it turns on the parent
 * DiscoverFragment's new tip and remembers that cid.
 */
package com.valsaro.minebex.fragment;

import android.os.SystemClock;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.DiscoverMatchListMode;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;

final class DiscoverCollocationFragment$1 implements RequestListener {
	final DiscoverCollocationFragment outer;

	DiscoverCollocationFragment$1(DiscoverCollocationFragment this$0) {
		outer = this$0;
	}

	@Override
	public final void onSuccess(Object o) {
		DiscoverMatchListMode data = (DiscoverMatchListMode) o;
		outer.page = 1;
		outer.items.clear();
		if (data.matchItem != null && !data.matchItem.isEmpty()) {
			outer.items.addAll(data.matchItem);
			// Example: with 57 stored and a first entry of cid 60, the tip is shown and
			// collocationCid becomes 60, which refreshIfStale later stores.
			if (PreferenceUtils.getInt2(outer.getActivity(), "collecation_cid") != data.matchItem.get(0).mCid) {
				if (outer.getParentFragment() != null)
					((DiscoverFragment) outer.getParentFragment()).updateNewTipVisibility(true);
				outer.collocationCid = data.matchItem.get(0).mCid;
			}
		} else {
			outer.emptyView.resetAsEmpty("一大波搭配商品正在来袭，请稍后再试", -1, null);
			outer.hasMore = false;
		}

		// hasMore is set from mCount in both branches; an empty response with mCount 0 gives
		// false.
		outer.hasMore = data.mCount > outer.items.size();
		outer.adapter.notifyDataSetChanged();
		outer.lastRefreshTime = SystemClock.elapsedRealtime();
	}

	@Override
	public final void onComplete() {
		// Closes the pull-to-refresh indicator after success or failure.
		outer.discoverListView.onRefreshComplete();
	}

	@Override
	public final void onError(Exception e) {
		if (outer.getActivity() != null) {
			BaseActivity baseActivity = (BaseActivity) outer.getActivity();
			baseActivity.handleException(e);
			outer.lastRefreshTime = -1;
		}
		outer.emptyView.resetAsFailed(new DiscoverCollocationFragment$1$1(this));
	}
}
