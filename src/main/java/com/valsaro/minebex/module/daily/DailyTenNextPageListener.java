/*
 * Handles responses to next-page requests by appending items to the fragment's adapter and
 * recomputing whether more pages remain; failures are reported to the host activity and to the
 * list's load-more state.
 */
package com.valsaro.minebex.module.daily;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class DailyTenNextPageListener implements ApiRequestListener<DailyTenListModel> {

    final DailyTenFragment fragment;

    DailyTenNextPageListener(DailyTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DailyTenListModel model) {
        appendModel(model);
    }

    @Override
    public void onComplete() {
        fragment.listView.onLoadMoreCompleted();
    }

    public void appendModel(DailyTenListModel model) {

        // Advanced on every successful response, even one with no items, so the following request
        // asks for the page after it.
        fragment.page += 1;

        if (model.mDailyTenItem != null && !model.mDailyTenItem.isEmpty()) {
            fragment.adapter.append(model.mDailyTenItem);
        }
        // Same rule as the first page: with count 45, 40 items loaded and a non-zero page size,
        // one more page is allowed.
        fragment.hasMore = model.mCount > fragment.adapter.getCount()
                && model.mPageSize != 0;
        fragment.adapter.setLastItemPadding(!fragment.hasMore);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
        }
        // page is not advanced on failure, so a retry asks for the same page.
        fragment.listView.onLoadMoreFailed();
    }
}
