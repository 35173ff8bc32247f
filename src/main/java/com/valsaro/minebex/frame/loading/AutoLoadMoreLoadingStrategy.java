package com.valsaro.minebex.frame.loading;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * Only the outcome is passed to the list view. onPreRequest and onRequestComplete do nothing because the list view
 * triggers load-more itself.
 */
public class AutoLoadMoreLoadingStrategy extends LoadingStrategy {

    private AutoLoadMoreListView listView;

    public AutoLoadMoreLoadingStrategy(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onRequestSuccess(Object o) {
        if (listView != null) {
            listView.onLoadMoreCompleted();
        }
    }

    @Override
    public void onRequestException() {
        if (listView != null) {
            listView.onLoadMoreFailed();
        }
    }
}
