/*
 * Handles a load-more result of the timeline. A success advances page and appends items or stops
 * loading when empty; an error reports and marks the footer failed. onComplete does nothing.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.TimeLinesList;

/**
 * Appends a further page of the timeline to the existing items.
 */
class C2CProfileSelfActivity$HomeFragment$2 implements ApiRequestListener<TimeLinesList> {
    final C2CProfileSelfActivity$HomeFragment fragment;

    C2CProfileSelfActivity$HomeFragment$2(C2CProfileSelfActivity$HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(TimeLinesList result) {
        // page advances even when the page comes back empty.
        this.fragment.page = this.fragment.page + 1;
        if (result.mTimeLineList == null || result.mTimeLineList.isEmpty()) {
            this.fragment.hasMore = false;
        } else {
            this.fragment.timeLineItems.addAll(result.mTimeLineList);
            this.fragment.adapter.notifyDataSetChanged();
            // e.g. mCount "45" with 40 items after appending gives hasMore true.
            this.fragment.hasMore = Integer.valueOf(result.mCount) > this.fragment.timeLineItems.size();
        }
        // Runs on both the empty and the filled path, so the footer always leaves its loading
        // state.
        this.fragment.listView.onLoadMoreCompleted();
    }

    @Override
    public void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
        // Page and hasMore stay as they were, so a retry requests the same page again.
        this.fragment.listView.onLoadMoreFailed();
    }
}
