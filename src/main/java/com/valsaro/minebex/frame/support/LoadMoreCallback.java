/*
 * Lets a load-more step report that it completed or failed.
 */
package com.valsaro.minebex.frame.support;

public interface LoadMoreCallback {

    void onLoadMoreCompleted();

    void onLoadMoreFailed();
}
