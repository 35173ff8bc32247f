/*
 * Loads paged product recommendations for a category of BeiJiCategoryTabFragment and puts them
 * into its adapter. Each loadPage call finishes any earlier request, may reset the page counter,
 * and sends the page number and category. On success it records the next page and hasMore from the
 * response. The mode decides whether the adapter is cleared first, which end-of-load signal is
 * sent, and how item tracking ids are recorded. When no tracker exists outside MODE_REFRESH, a
 * ReloadTask holding the ids is set as the fragment's pending task.
 */
package com.valsaro.minebex.beiji.home.controller;

import android.view.View;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.beiji.home.BeiJiCategoryTabFragment;
import com.valsaro.minebex.beiji.home.ReloadTask;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.beiji.home.request.BeiJiHomeRequest;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

/**
 * 列表分页加载
 */

public final class HomeListLoader {

    private BeiJiHomeRequest request;
    /**
     * The page number the next request will ask for; it is set from the response's page plus one.
     */
    private int nextPage;
    /**
     * Read by callers. It is true after a reset and afterwards holds whatever the last successful
     * response reported.
     */
    public boolean hasMore;
    /**
     * mode is compared with these constants using ==. Any other value skips the reset and takes
     * the non-refresh branches.
     */
    private static int MODE_LOAD_MORE = 2;
    public static int MODE_INIT = 1;
    private static int START_PAGE = 1;
    public static int MODE_REFRESH = 3;

    private BeiJiCategoryTabFragment fragment;

    public HomeListLoader(BeiJiCategoryTabFragment fragment) {
        this.fragment = fragment;
    }

    public final void loadPage(final int mode, final BeiJiCategoryTabFragment.EmptyRetryBinder retryBinder, final String cat) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        //重置分页页码与hasMore状态
        if (mode == MODE_LOAD_MORE || mode == MODE_INIT) {
            // For example, mode 2 sends page 1 even if an earlier response had set nextPage to 3,
            // while mode 3 keeps the stored nextPage.
            nextPage = START_PAGE;
            hasMore = true;
        }
        request = new BeiJiHomeRequest();
        request.setRequestListener(new RequestListener<BeiJiHomeModel>() {
            @Override
            public void onSuccess(BeiJiHomeModel beiJiHomeModel) {
                if (beiJiHomeModel != null && beiJiHomeModel.mSuccess) {
                    // A response with mPage 2 makes the following request ask for page 3.
                    nextPage = beiJiHomeModel.mPage + 1;
                    hasMore = beiJiHomeModel.mHasMore;
                    if (beiJiHomeModel.mRecommendProducts != null) {
                        List<RecommendItemsBean> products = beiJiHomeModel.mRecommendProducts;
                        String pageTrackData = beiJiHomeModel.mPageTrackData;
                        // Only MODE_REFRESH adds to the existing items; every other mode clears
                        // and resets the adapter before adding.
                        boolean append = mode == MODE_REFRESH;
                        if (!append) {
                            BeiJiCategoryTabFragment.getAdapter(retryBinder.fragment).clear();
                            BeiJiCategoryTabFragment.getAdapter(retryBinder.fragment).reset();
                        }
                        BeiJiCategoryTabFragment.getAdapter(retryBinder.fragment).addAll(products);
                        if (append) {
                            BeiJiCategoryTabFragment.getAdapter(retryBinder.fragment).onLoadFinished();
                            if (BeiJiCategoryTabFragment.getItemTracker(retryBinder.fragment) != null) {
                                BeiJiCategoryTabFragment.getItemTracker(retryBinder.fragment).addIds(true, pageTrackData, products);
                            }
                        } else {
                            BeiJiCategoryTabFragment.getRefreshView(retryBinder.fragment).onRefreshComplete();
                            if (BeiJiCategoryTabFragment.getItemTracker(retryBinder.fragment) != null) {
                                BeiJiCategoryTabFragment.getItemTracker(retryBinder.fragment).addIds(false, pageTrackData, products);
                            } else {
                                // With no tracker, the page's track data and products are stored
                                // in a pending ReloadTask on the fragment instead of being
                                // recorded now.
                                BeiJiCategoryTabFragment.setPendingTrackTask(retryBinder.fragment,
                                        new ReloadTask(retryBinder, pageTrackData, products));
                            }
                        }
                        BeiJiCategoryTabFragment.getEmptyView(retryBinder.fragment).setVisibility(View.GONE);
                    } else {
                        // A successful response without a product list shows the no-item empty
                        // state and leaves the adapter contents as they were.
                        BeiJiCategoryTabFragment.getEmptyView(retryBinder.fragment).resetAsEmpty(R.string.no_item, -1, null);
                    }
                } else {
                    // An unsuccessful response shows the retry state, the same as onError.
                    retryBinder.bindRetry();
                }
            }

            @Override
            public void onComplete() {
                // The finishing signal depends only on mode, not on the outcome: refresh stops the
                // refresh view, and the other modes mark the adapter load as finished.
                if (mode == MODE_REFRESH) {
                    BeiJiCategoryTabFragment.getRefreshView(retryBinder.fragment).onRefreshComplete();
                } else {
                    BeiJiCategoryTabFragment.getAdapter(retryBinder.fragment).onLoadFinished();
                }
            }

            @Override
            public void onError(Exception e) {
                fragment.handleException(e);
                retryBinder.bindRetry();
            }
        });
        // nextPage is read here, after any reset, when the request is built rather than when it
        // returns.
        request.setPage(nextPage);
        request.setCat(cat);
        fragment.addRequestToQueue(request);
    }
}
