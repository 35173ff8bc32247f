/*
 * Supplies the adapter's auto load-more hooks. Loading is offered only while the fragment's
 * mHasMore flag is set, and each load asks for the page after mPageIndex through
 * mLoadMoreListener, so results are appended rather than replacing the list.
 */
package com.valsaro.minebex.oversea.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class OverseaHomeCatFragment$2 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final com.valsaro.minebex.oversea.fragment.OverseaHomeCatFragment fragment;

    OverseaHomeCatFragment$2(OverseaHomeCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canLoadMore() {
        return fragment.mHasMore;
    }

    @Override
    public void onLoadMore() {
        if (fragment.getOrCreateRequest() != null) {
            // After a first-page success mPageIndex is 1, so this asks for page 2, and
            // mLoadMoreListener raises the index on each later success.
            fragment.mRequest.page = fragment.mPageIndex + 1;
            fragment.mRequest.setRequestListener(fragment.mLoadMoreListener);
            fragment.addRequestToQueue(fragment.mRequest);
            return;
        }
    }
}
