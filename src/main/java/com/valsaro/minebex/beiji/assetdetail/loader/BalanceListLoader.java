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
     * Modes are compared by value in load(); INIT and REFRESH both restart from the first page.
     */
    public static int MODE_INIT = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    private static int INITIAL_PAGE = 1;

    public boolean hasMore;
    private int page;

    private AssetBalanceFragment fragment;
    private AssetBalanceRequest request;

    public BalanceListLoader(AssetBalanceFragment fragment) {
        this.fragment = fragment;
    }

    public final void load(final int mode, final AssetBalanceFragment.EmptyStateHelper helper) {
        // An unfinished earlier request is finished first, so a refresh does not leave the old one
        // running alongside.
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        // Load-more keeps the page computed from the last reply.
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

                // The next page comes from the server's page, e.g. a reply for page 3 makes the
                // next load ask for 4.
                page = result.mData.mPage + 1;
                hasMore = result.mData.mHasMore;

                boolean loadMore = (mode == MODE_LOAD_MORE);
                AssetDetailModel.BalanceInfoBean balanceInfoBean = result.mData.mBalanceInfo;

                if (!loadMore) {
                    helper.fragment.rvContent.clear();
                }
                helper.fragment.rvContent.append(balanceInfoBean.mBalanceRecords);

                if (loadMore) {
                    helper.fragment.rvContent.loadMoreCompleted();
                } else {
                    helper.fragment.lvRefresh.onRefreshComplete();
                    helper.fragment.mEmptyState.setVisibility(View.GONE);

                    // Header values (total, withdraw, shell) change only on init or refresh;
                    // load-more only appends rows.
                    helper.fragment.setWithdrawButton(balanceInfoBean.mWithdrawTarget);

                    helper.fragment.mTotalDescText.setText(balanceInfoBean.mTotalDesc);
                    helper.fragment.mTotalAmountText.setText(AssetBalanceFragment.convertMoneyToYuan(balanceInfoBean.mExtractableCms));

                    // The withdraw hint is hidden when the extractable amount is zero or negative.
                    helper.fragment.mWithdrawDescText.setVisibility(balanceInfoBean.mExtractableCms <= 0 ? View.GONE : View.VISIBLE);
                    helper.fragment.mWithdrawDescText.setText(balanceInfoBean.mWithdrawDesc);

                    helper.fragment.mShellAmountText.setText(balanceInfoBean.mShellCms);
                    ViewBindHelper.setViewTag(helper.fragment.mShellAmountText, "查看贝壳");
                    helper.fragment.setShellButton(balanceInfoBean.mShellTarget);
                    ViewBindHelper.setViewTag(helper.fragment.mWithdrawDescText, "转出提现");
                }

                helper.fragment.mLoadingView.setVisibility(View.GONE);
                helper.fragment.mContentLayout.setVisibility(View.VISIBLE);
                // Runs after the header update: an empty first page still shows the empty state
                // and hides the list, while an empty load-more changes nothing further.
                if (result.mData.mBalanceInfo.mBalanceRecords == null ||
                        result.mData.mBalanceInfo.mBalanceRecords.isEmpty()) {
                    if (!(mode == MODE_LOAD_MORE)) {
                        helper.fragment.lvRefresh.onRefreshComplete();
                        helper.fragment.mEmptyState.setVisibility(View.VISIBLE);
                        helper.fragment.mLoadingView.setVisibility(View.GONE);

                        helper.fragment.rvContent.clear();
                        helper.fragment.rvContent.notifyDataSetChanged();
                        helper.fragment.mContentLayout.setVisibility(View.GONE);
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
        // Set after the reset above, so init and refresh always ask for page 1.
        request.setPage(page);
        fragment.addRequestToQueue(request);
    }
}
