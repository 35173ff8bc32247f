package com.valsaro.minebex.frame.loading;

import com.valsaro.minebex.frame.loadmore.LoadMoreAdapter;

/**
 * Load-more state lives in the adapter. Show and hide do nothing, and only the outcome is passed
 * on.
 */
public class AdapterLoadingStrategy extends LoadingStrategy {

    private LoadMoreAdapter adapter;

    public AdapterLoadingStrategy(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onSuccess(Object o) {
        if (adapter != null) {
            adapter.onLoadMoreCompleted();
        }
    }

    @Override
    public void onFailure() {
        if (adapter != null) {
            adapter.onLoadMoreFailed();
        }
    }
}
