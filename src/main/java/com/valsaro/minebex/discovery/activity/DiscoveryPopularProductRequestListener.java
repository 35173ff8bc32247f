/*
 * Handles responses for the popular-products list. Each successful result is reduced to a list and
 * reported to the activity's page tracker. The list is then either appended to the strategy's
 * adapter or, if empty, used to mark that no further pages exist. Errors only close the loading
 * dialog.
 */
package com.valsaro.minebex.discovery.activity;

import com.valsaro.minebex.discovery.model.DiscoveryPopularProductModel;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

class DiscoveryPopularProductRequestListener implements RequestListener<DiscoveryPopularProductModel> {

    DiscoveryPopularProductRequestListener(DiscoveryPopularProductListStrategy strategy) {
        this.strategy = strategy;
    }

    final DiscoveryPopularProductListStrategy strategy;

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(DiscoveryPopularProductModel result) {
        // The result is either the list itself or a model that provides one.
        List list;
        if (result instanceof List) {
            list = (List) result;
        } else if (result instanceof ListContainer) {
            list = result.getList();
        } else {
            // Any other result type is ignored entirely: nothing is tracked, and the adapter, page
            // and hasMore stay as they were.
            return;
        }
        // strategy.page has not been incremented yet, so page == 1 tells the tracker this response
        // is for the first page.
        strategy.activity.pageTracker.onListLoaded(strategy.page == 1, result.mPageTrackData, list);
        String recomId = result.mRecomId;
        // Goes into the same map the activity passed to its tracker in getPageListener.
        strategy.activity.extraParams.put("recom_id", recomId);

        // A first-page response replaces the adapter's current contents, while later pages append.
        if (strategy.page == 1) {
            strategy.adapter.clear();
        }
        // Example: a first page of 20 items leaves 20 rows and page at 2; a later empty or null
        // list adds nothing, keeps page, and sets hasMore to false.
        if (list != null && !list.isEmpty()) {
            strategy.page++;
            strategy.adapter.addAll(list);
            strategy.onPageLoaded(result);
        } else {
            strategy.hasMore = false;
        }
    }

    @Override
    public void onError(Exception exception) {
        strategy.activity.dismissLoadingDialog();
    }

}
