/*
 * Handles each loaded page of shop products for LatestProductViewStrategy, appending it to the
 * fragment's product list and rebuilding the grid, or turning off further loading when the page is
 * empty or missing.
 */
package com.valsaro.minebex.shop.fragment;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.shop.model.GetUserPostList;

import java.util.List;

class LatestProductRequestListener implements RequestListener<GetUserPostList> {

    final LatestProductViewStrategy viewStrategy;

    LatestProductRequestListener(LatestProductViewStrategy viewStrategy) {
        this.viewStrategy = viewStrategy;

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(GetUserPostList getUserPostList) {
        List products = getUserPostList.getList();
        if (products != null && !products.isEmpty()) {
            viewStrategy.fragment.products.addAll(products);
            // Refills the adapter from the whole accumulated list rather than just this page,
            // since date grouping and row padding can span a page boundary.
            viewStrategy.mListAdapter.clear();
            viewStrategy.mListAdapter.addAll(viewStrategy.insertDateHeaders(viewStrategy.fragment.products));
            viewStrategy.judgeCanLoadMore(getUserPostList);
            viewStrategy.mCurrentPage++;
        } else {
            viewStrategy.mCanLoadMore = false;
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
