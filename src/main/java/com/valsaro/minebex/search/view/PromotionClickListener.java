/*
 * Click handler that reports the controller's promotion type to the header's listener. The
 * promotion is read from the controller at click time, and nothing happens while no listener is
 * set.
 */
package com.valsaro.minebex.search.view;

import android.view.View;

import com.valsaro.minebex.search.logic.SearchController;

public final class PromotionClickListener implements View.OnClickListener {

    private SearchResultHeaderView header;
    private SearchController searchController;

    public PromotionClickListener(SearchResultHeaderView header, SearchController searchController) {
        this.header = header;
        this.searchController = searchController;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onPromotionClicked(searchController.promotionInfo.mPromotionType);
        }
    }
}
