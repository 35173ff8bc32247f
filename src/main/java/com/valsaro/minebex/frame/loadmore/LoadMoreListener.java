package com.valsaro.minebex.frame.loadmore;

/**
 * 加载更多结束时的通知接口。
 */
public interface LoadMoreListener {
    /**
     * 加载更多完成。
     */
    public void onLoadComplete();

    /**
     * 加载更多失败。
     */
    public void onLoadError();
}
