/*
 * Handles the first-page response of the Best tab. On success it replaces the chosen items,
 * rebuilds the collocation header and categories, resets page to 1 and records the refresh time.
 * On error it reports the exception and turns the empty view into a retry prompt. onComplete
 * closes the pull-to-refresh indicator either way.
 */
package com.valsaro.minebex.fragment;

import android.os.SystemClock;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.DiscoverAdapter;
import com.valsaro.minebex.model.CategoryModel;
import com.valsaro.minebex.model.DiscoverBestList;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.Logger;

import java.util.List;

final class DiscoverBestFragment$1 implements RequestListener {

	final DiscoverBestFragment outer;

	DiscoverBestFragment$1(DiscoverBestFragment this$0) {
		outer = this$0;
	}

	@Override
	public final void onComplete() {
		outer.discoverListView.onRefreshComplete();
	}

	@Override
	public final void onSuccess(Object o) {
		DiscoverBestList data = (DiscoverBestList) o;
		outer.page = 1;
		if (Logger.enabled) {
		}
		outer.chosenItems.clear();
		outer.chosenItems.addAll(data.mChosenItems);
		// 搭配部分
		DiscoverBestFragment.fillCollocations(outer, data.mColloctionItems);
		DiscoverAdapter adapter = outer.adapter;
		List<CategoryModel> categories = data.mColloctionCates;
		// When the response has no categories, the ones from the previous load stay in the
		// adapter.
		if (categories != null && !categories.isEmpty()) {
			adapter.categories.clear();
			adapter.categories.addAll(categories);
		}
		outer.adapter.notifyDataSetChanged();
		// Example: an mCount of 45 with 20 items loaded gives hasMore true, so auto load more
		// stays enabled.
		outer.hasMore = data.mCount > outer.chosenItems.size();
		outer.lastRefreshTime = SystemClock.elapsedRealtime();
	}

	@Override
	public final void onError(Exception e) {
		if (Logger.enabled) {
		}
		if (outer.getActivity() != null) {
			BaseActivity baseActivity = (BaseActivity) outer.getActivity();
			baseActivity.handleException(e);
			// A value of -1 makes refreshIfStale treat the list as stale on its next call.
			outer.lastRefreshTime = -1;
		}
		// The retry handler keeps this listener so that it can reach the fragment.
		outer.emptyView.resetAsFailed(new DiscoverBestFragment$1$1(this));
	}
}
