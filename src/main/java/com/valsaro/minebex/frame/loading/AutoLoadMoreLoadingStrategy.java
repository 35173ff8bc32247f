package com.valsaro.minebex.frame.loading;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * Only the outcome is passed to the list view. Show and hide do nothing because the list view
 * triggers load-more itself.
 */
public class AutoLoadMoreLoadingStrategy extends LoadingStrategy {

    private AutoLoadMoreListView listView;

    public AutoLoadMoreLoadingStrategy(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onSuccess(Object o) {
        if (listView != null) {
            listView.onLoadMoreCompleted();
        }
    }

    @Override
    public void onFailure() {
        if (listView != null) {
            listView.onLoadMoreFailed();
        }
    }
}
