/*
 * Pages the waiting-to-withdraw entries for AssetWaitForWithdrawFragment with the same finish,
 * reset, queue and page-advance cycle as the sibling loaders, reading the waiting list instead of
 * balance records. Non-empty replies fill or extend the adapter, end the pull refresh or the
 * load-more state, and hide the empty view. Null or unsuccessful replies and request errors ask
 * the helper to bind its empty-view click.
 */
package com.valsaro.minebex.beiji.assetdetail.loader;

import android.view.View;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetWaitForWithdrawFragment;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailMainModel;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.beiji.assetdetail.request.AssetDetailRequest;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

/**
 * 待提现list加载器
 */
public final class WaitForWithdrawListLoader {
    public static int MODE_INIT = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;

    private static int INITIAL_PAGE = 1;

    public boolean hasMore;
    private int page;

    private AssetWaitForWithdrawFragment fragment;
    private AssetDetailRequest request;

    public WaitForWithdrawListLoader(AssetWaitForWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public final void load(final int mode, final AssetWaitForWithdrawFragment.WaitForWithdrawEmptyClickBinder helper, final int type) {
        // An unfinished earlier request is finished before the field points at the new one.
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
                    helper.bindEmptyClick();
                    return;
                }

                // Example: a reply for page 1 makes the next load-more send page 2, even if that
                // reply was empty.
                page = result.mData.mPage + 1;
                hasMore = result.mData.mHasMore;

                // On init or refresh an empty list shows the empty-bill message and returns; on
                // load-more the code goes on to append the reply and finish loading.
                if (result.mData.mWaitingCmsInfo == null || result.mData.mWaitingCmsInfo.isEmpty()) {
                    boolean loadMore = (mode == MODE_LOAD_MORE);
                    if (!loadMore) {
                        AssetWaitForWithdrawFragment.getEmptyView(helper.fragment).reset(R.drawable.empty_bill, R.string.wait_for_withdraw_empty_title, -1, -1, null);
                        return;
                    }
                }

                List<AssetDetailModel.WaitingCmsInfoBean> waitingCmsInfoBeans = result.mData.mWaitingCmsInfo;
                boolean loadMore = (mode == MODE_LOAD_MORE);
                // Init and refresh drop the old rows before adding; load-more keeps them.
                if (!loadMore) {
                    AssetWaitForWithdrawFragment.getAdapter(helper.fragment).clear();
                }
                AssetWaitForWithdrawFragment.getAdapter(helper.fragment).addAll(waitingCmsInfoBeans);

                if (loadMore) {
                    AssetWaitForWithdrawFragment.getAdapter(helper.fragment).onLoadFinished();
                } else {
                    // Init and refresh end the pull-to-refresh gesture, while load-more ends the
                    // adapter's loading state instead.
                    AssetWaitForWithdrawFragment.getPullRefreshView(helper.fragment).onRefreshComplete();
                }

                AssetWaitForWithdrawFragment.getEmptyView(helper.fragment).setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                fragment.handleException(e);
                helper.bindEmptyClick();
            }
        });

        // type is passed on unchanged; page comes from the last reset or successful reply.
        request.setType(type);
        request.setPage(page);
        fragment.addRequestToQueue(request);
    }
}
