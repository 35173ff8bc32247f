/*
 * Receives StoreListLoader results and applies them to the fragment's adapter and views. A refresh
 * replaces the adapter data, and uses a single PromotionModel2 placeholder when no rows came back;
 * a later page is appended. After each successful load, edit mode is switched off and a
 * CollectEvent is posted on the default EventBus. A failed refresh shows the empty view with a
 * retry action, while a failed page goes to the adapter.
 */
package com.valsaro.minebex.martshow.collectex.store;

import android.view.View;

import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.martshow.collectex.CollectActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

final class StoreCollectFragment$4 implements StoreListLoader.LoadCallback {
	final StoreCollectFragment fragment;

	StoreCollectFragment$4(StoreCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefreshComplete() {
		this.fragment.ptrRecyclerView.onRefreshComplete();
	}

	@Override
	public final void onStoreListLoaded(List<Object> items, boolean isRefresh) {
		this.fragment.adapter.onLoadFinished();
		this.fragment.emptyView.setVisibility(View.GONE);
		if (isRefresh) {
			if(items.size() == 0) {
				// 没有店铺时显示空页面
				PromotionModel2 emptyModel = new PromotionModel2(-11, "\u6682\u65e0\u5173\u6ce8",
						"\u5173\u6ce8\u5e97\u94fa\u80fd\u7b2c\u4e00\u65f6\u95f4\u77e5\u9053\u4e0a\u65b0\u60c5\u51b5",
						"\u901b\u901b\u4eca\u65e5\u7279\u5356");
				this.fragment.adapter.mData.clear();
				this.fragment.adapter.mData.add(emptyModel);
				this.fragment.adapter.notifyDataSetChanged();
			}else {
				this.fragment.adapter.mData.clear();
				this.fragment.adapter.mData.addAll(items);
				this.fragment.adapter.notifyDataSetChanged();
			}
		} else {
			this.fragment.adapter.addAll(items);
		}

		this.fragment.adapter.checkMode = false;
		EventBus.getDefault().post(new CollectActivity.CollectEvent());
	}

	@Override
	public final void onLoadFailed(boolean isRefresh) {
		if (isRefresh) {
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			// The retry action is StoreCollectFragment$4$1, which reloads page 1.
			this.fragment.emptyView.resetAsFailed(new StoreCollectFragment$4$1(
					this));
		} else {
			this.fragment.adapter.onLoadFailed2();
		}
	}
}
