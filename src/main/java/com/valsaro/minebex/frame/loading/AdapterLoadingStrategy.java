package com.valsaro.minebex.frame.loading;

import com.valsaro.minebex.frame.support.LoadMoreCallback;

/**
 * Load-more state lives in the adapter. onPreRequest and onRequestComplete do nothing, and only the outcome is passed
 * on.
 */
public class AdapterLoadingStrategy extends LoadingStrategy {

    private LoadMoreCallback adapter;

    public AdapterLoadingStrategy(LoadMoreCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onRequestSuccess(Object o) {
        if (adapter != null) {
            adapter.onLoadMoreCompleted();
        }
    }

    @Override
    public void onRequestException() {
        if (adapter != null) {
            adapter.onLoadMoreFailed();
        }
    }
}
