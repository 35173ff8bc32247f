/*
 * Handles first-page results for C2CHotPersonFragment.refresh by writing the fragment's fields
 * directly. A non-empty result replaces the moments list and resets page to 1. An empty result
 * marks the list empty and stops loading more. An error reports the exception and shows a retry
 * that calls refresh again.
 */
package com.valsaro.minebex.c2c.fragment;

import android.view.View;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.bean.C2CHotPerson;
import com.valsaro.minebex.net.RequestListener;

final class HotPersonRefreshCallback implements RequestListener<C2CHotPerson> {
    final C2CHotPersonFragment fragment;

    HotPersonRefreshCallback(C2CHotPersonFragment fragment) {
        this.fragment = fragment;
    }

    public final void onSuccess(C2CHotPerson hotPerson) {
        fragment.page = 1;
        if (hotPerson != null && hotPerson.mList != null && !hotPerson.mList.isEmpty()) {
            fragment.moments.clear();
            fragment.moments.addAll(hotPerson.mList);
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyView.setVisibility(View.GONE);
            fragment.hasMore = true;
        } else {
            fragment.hasMore = false;
            fragment.emptyView.resetAsEmpty("暂无数据", -1, null);
        }
    }

    @Override
    public final void onComplete() {
        // Ends the refresh indicator whether the request succeeded or failed.
        fragment.refreshLayout.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) fragment.getActivity()).handleException(e);
        fragment.emptyView.resetAsFailed(new RetryClickListener(this));
    }
}
