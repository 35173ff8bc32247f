/*
 * Links the list's auto load-more to the presenter: loading is allowed while presenter.hasMore is
 * true, and each request asks for the next recommendation page.
 */
package com.valsaro.minebex.cart.activity;

import com.valsaro.minebex.trade.views.TradeAutoLoadMoreListView;

final class CartLoadMoreHelper extends TradeAutoLoadMoreListView.LoadMoreHelper {

    private CartFragment fragment;

    CartLoadMoreHelper(CartFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean canLoadMore() {
        return fragment.presenter.hasMore;
    }

    @Override
    public final void loadMore() {
        fragment.presenter.loadRecommend();
    }
}
