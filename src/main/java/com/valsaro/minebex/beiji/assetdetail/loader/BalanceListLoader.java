/*
 * Pages the balance records for AssetBalanceFragment and writes both the list and the balance
 * header into that fragment's views. Each load call finishes any unfinished request, resets paging
 * for init or refresh, and queues a new AssetBalanceRequest through the fragment. The success
 * callback advances page and hasMore from the server reply, so a later load-more call asks for the
 * page after the last one received. Errors go to the fragment's exception handling and to the
 * helper's empty state.
 */
package com.valsaro.minebex.beiji.assetdetail.loader;

import android.view.View;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetBalanceFragment;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailMainModel;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.beiji.assetdetail.request.AssetBalanceRequest;
import com.valsaro.minebex.net.RequestListener;

/**
 * 余额明细list加载器
 *
 */
public final class BalanceListLoader {
    /**
     * Mode values compared by load: init and refresh behave the same, while load-more keeps the
     * current page and appends.
     */
    public static int MODE_INIT = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    private static int INITIAL_PAGE = 1;

    /**
     * Set true on init or refresh, then overwritten by each successful reply; public, so it can be
     * read outside the loader.
     */
    public boolean hasMore;
    /**
     * Next page to request: reset to 1, then the server page plus one after each success.
     */
    private int page;

    private AssetBalanceFragment fragment;
    private AssetBalanceRequest request;

    public BalanceListLoader(AssetBalanceFragment fragment) {
        this.fragment = fragment;
    }

    public final void load(final int mode, final AssetBalanceFragment.EmptyStateHelper helper) {
        // An unfinished earlier request is finished before a new one replaces it in the field.
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        if (mode == MODE_REFRESH || mode == MODE_INIT) {
            page = INITIAL_PAGE;
            hasMore = true;
        }

        request = new AssetBalanceRequest();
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

                // Example: a reply for page 3 sets page to 4, which the next load-more request
                // sends.
                page = result.mData.mPage + 1;
                hasMore = result.mData.mHasMore;

                boolean loadMore = (mode == MODE_LOAD_MORE);
                AssetDetailModel.BalanceInfoBean balanceInfoBean = result.mData.mBalanceInfo;

                // Init and refresh replace the rows; load-more appends to what is already there.
                if (!loadMore) {
                    AssetBalanceFragment.getAdapter(helper.fragment).clear();
                }
                AssetBalanceFragment.getAdapter(helper.fragment).addAll(balanceInfoBean.mBalanceRecords);

                if (loadMore) {
                    AssetBalanceFragment.getAdapter(helper.fragment).onLoadFinished();
                } else {
                    AssetBalanceFragment.getRefreshView(helper.fragment).onRefreshComplete();
                    AssetBalanceFragment.getZeroView(helper.fragment).setVisibility(View.GONE);

                    // The header (targets, totals, withdrawable amount, buttons) is rewritten only
                    // on init or refresh; load-more leaves it as it is.
                    AssetBalanceFragment.setCashUrl(helper.fragment, balanceInfoBean.mWithdrawTarget);

                    AssetBalanceFragment.getTotalTitleView(helper.fragment).setText(balanceInfoBean.mTotalDesc);
                    AssetBalanceFragment.getUsableMoneyView(helper.fragment).setText(AssetBalanceFragment.formatMoney(balanceInfoBean.mExtractableCms));

                    // The withdraw button appears only when the extractable amount is above zero;
                    // zero or a negative amount hides it.
                    AssetBalanceFragment.getCashButton(helper.fragment).setVisibility(balanceInfoBean.mExtractableCms <= 0 ? View.GONE : View.VISIBLE);
                    AssetBalanceFragment.getCashButton(helper.fragment).setText(balanceInfoBean.mWithdrawDesc);

                    AssetBalanceFragment.getShellButton(helper.fragment).setText(balanceInfoBean.mShellCms);
                    ViewBindHelper.setViewTag(AssetBalanceFragment.getShellButton(helper.fragment), "查看贝壳");
                    AssetBalanceFragment.setShellUrl(helper.fragment, balanceInfoBean.mShellTarget);
                    ViewBindHelper.setViewTag(AssetBalanceFragment.getCashButton(helper.fragment), "转出提现");
                }

                AssetBalanceFragment.getEmptyView(helper.fragment).setVisibility(View.GONE);
                AssetBalanceFragment.getBalanceView(helper.fragment).setVisibility(View.VISIBLE);
                // A null or empty record list on init or refresh swaps the balance view for the
                // zero view and clears the adapter; on load-more nothing further happens.
                if (result.mData.mBalanceInfo.mBalanceRecords == null ||
                        result.mData.mBalanceInfo.mBalanceRecords.isEmpty()) {
                    if (!(mode == MODE_LOAD_MORE)) {
                        AssetBalanceFragment.getRefreshView(helper.fragment).onRefreshComplete();
                        AssetBalanceFragment.getZeroView(helper.fragment).setVisibility(View.VISIBLE);
                        AssetBalanceFragment.getEmptyView(helper.fragment).setVisibility(View.GONE);

                        AssetBalanceFragment.getAdapter(helper.fragment).clear();
                        AssetBalanceFragment.getAdapter(helper.fragment).notifyDataSetChanged();
                        AssetBalanceFragment.getBalanceView(helper.fragment).setVisibility(View.GONE);
                        return;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                fragment.handleException(e);
                helper.showEmptyState();
            }
        });
        // page is read when the request is built, so for load-more it carries the value saved by
        // the previous success.
        request.setPage(page);
        fragment.addRequestToQueue(request);
    }
}
