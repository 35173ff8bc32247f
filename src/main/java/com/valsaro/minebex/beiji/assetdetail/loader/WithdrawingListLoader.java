/*
 * Pages the in-progress withdrawal entries for AssetWithdrawingFragment, mirroring the
 * waiting-to-withdraw loader but reading the done list from each reply. Each load finishes an
 * unfinished request, resets to page 1 for init or refresh, and queues an AssetDetailRequest with
 * the given type. Successful replies update page and hasMore, then fill or extend the adapter.
 * Failures bind the helper's empty-view click.
 */
package com.valsaro.minebex.beiji.assetdetail.loader;

import android.view.View;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetWithdrawingFragment;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailMainModel;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.beiji.assetdetail.request.AssetDetailRequest;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

/**
 * 提现中list加载器
 */
public final class WithdrawingListLoader {
    public static int MODE_INIT = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;

    private static int INITIAL_PAGE = 1;

    /**
     * Reset to true on init or refresh, then taken from each successful reply.
     */
    public boolean hasMore;
    private int page;

    private AssetWithdrawingFragment fragment;
    private AssetDetailRequest request;

    public WithdrawingListLoader(AssetWithdrawingFragment fragment) {
        this.fragment = fragment;
    }

    public final void load(final int mode, final AssetWithdrawingFragment.WithdrawingEmptyClickBinder helper, final int type) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        // Init and refresh both restart from page 1; load-more keeps the page set by the last
        // success.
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
                    helper.bindEmptyClick();
                    return;
                }

                // Example: a reply for page 2 sets page to 3 for the next load-more call.
                page = result.mData.mPage + 1;
                hasMore = result.mData.mHasMore;
                // An empty list on init or refresh shows the withdrawing-empty message and stops;
                // during load-more it falls through to the append path.
                if (result.mData.mDoneCmsInfo == null || result.mData.mDoneCmsInfo.isEmpty()) {
                    boolean loadMore = (mode == MODE_LOAD_MORE);
                    if (!loadMore) {
                        AssetWithdrawingFragment.getEmptyView(helper.fragment).reset(R.drawable.empty_bill, R.string.withdrawing_empty_title, -1, -1, null);
                        return;
                    }
                }

                List<AssetDetailModel.DoneCmsInfoBean> doneCmsInfoBeans = result.mData.mDoneCmsInfo;
                boolean loadMore = (mode == MODE_LOAD_MORE);
                if (!loadMore) {
                    AssetWithdrawingFragment.getAdapter(helper.fragment).clear();
                }
                // On init or refresh the adapter was just cleared, so it ends up holding exactly
                // this reply's entries.
                AssetWithdrawingFragment.getAdapter(helper.fragment).addAll(doneCmsInfoBeans);

                if (loadMore) {
                    AssetWithdrawingFragment.getAdapter(helper.fragment).onLoadFinished();
                } else {
                    AssetWithdrawingFragment.getPullRefreshView(helper.fragment).onRefreshComplete();
                }

                // Every path that reaches here has appended the reply, so the empty view is
                // hidden.
                AssetWithdrawingFragment.getEmptyView(helper.fragment).setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                fragment.handleException(e);
                helper.bindEmptyClick();
            }
        });

        request.setType(type);
        request.setPage(page);
        fragment.addRequestToQueue(request);
    }
}
