/*
 * Pages the income and expense records for AssetDetailFragment, with the same finish, reset, queue
 * and page-advance cycle as the other asset list loaders, and passes the record type through to
 * the request. A reply with records clears the adapter on init or refresh, or appends on
 * load-more, then hides the empty view. A reply with no records returns early. Null or
 * unsuccessful replies and request errors fall back to the helper's empty state.
 */
package com.valsaro.minebex.beiji.assetdetail.loader;

import android.view.View;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetDetailFragment;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailMainModel;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.beiji.assetdetail.request.AssetDetailRequest;
import com.valsaro.minebex.net.RequestListener;

/**
 * 收支明细list加载器
 *
 */
public final class DetailListLoader {
    public static int MODE_INIT = 1;
    /**
     * Refresh is private here, so outside code can only start with init or continue with
     * load-more; init and refresh both reset paging.
     */
    private static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    private static int INITIAL_PAGE = 1;

    public boolean hasMore;
    private int page;

    private AssetDetailFragment fragment;
    private AssetDetailRequest request;

    public DetailListLoader(AssetDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void load(final int mode, final AssetDetailFragment.EmptyStateHelper helper, final int type) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        if (mode == MODE_REFRESH || mode == MODE_INIT) {
            page = INITIAL_PAGE;
            hasMore = true;
        }

        request = new AssetDetailRequest();
        request.setRequestListener(new RequestListener<AssetDetailMainModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AssetDetailMainModel result) {
                if (result == null || !result.mSuccess || result.mData == null) {
                    helper.showEmptyState();
                    return;
                }

                // The page advances even when the reply has no records: an empty page 2 still
                // moves the next request to page 3.
                page = result.mData.mPage + 1;
                hasMore = result.mData.mHasMore;

                // On init or refresh an empty reply ends the refresh, shows the empty-bill message
                // and clears the list; on load-more it returns without changing the adapter.
                if (result.mData.mBalanceInfo.mBalanceRecords == null || result.mData.mBalanceInfo.mBalanceRecords.isEmpty()) {
                    boolean loadMore = (mode == MODE_LOAD_MORE);
                    if (!loadMore) {
                        AssetDetailFragment.getRefreshView(helper.fragment).onRefreshComplete();
                        AssetDetailFragment.getEmptyView(helper.fragment).reset(R.drawable.empty_bill, R.string.withdraw_detail_empty_title, -1, -1, null);
                        AssetDetailFragment.getAdapter(helper.fragment).clear();
                        AssetDetailFragment.getAdapter(helper.fragment).notifyDataSetChanged();
                    }
                    return;
                }

                AssetDetailModel.BalanceInfoBean balanceInfoBean = result.mData.mBalanceInfo;
                boolean loadMore = (mode == MODE_LOAD_MORE);
                if (!loadMore) {
                    AssetDetailFragment.getAdapter(helper.fragment).clear();
                }
                AssetDetailFragment.getAdapter(helper.fragment).addAll(balanceInfoBean.mBalanceRecords);

                if (loadMore) {
                    AssetDetailFragment.getAdapter(helper.fragment).onLoadFinished();
                } else {
                    AssetDetailFragment.getRefreshView(helper.fragment).onRefreshComplete();
                }

                AssetDetailFragment.getEmptyView(helper.fragment).setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                fragment.handleException(e);
                helper.showEmptyState();
            }
        });
        // type selects which records the server returns; page is whatever the last success or
        // reset left.
        request.setType(type);
        request.setPage(page);
        fragment.addRequestToQueue(request);
    }
}
