package com.valsaro.minebex.oversea.module.selfproduct.brand;

import android.app.Activity;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

/**
 * Contracts between the self-operated brand list screen and BrandPresenter.
 */
public interface BrandContract {

    /**
     * mvp-P view
     */
    interface BrandView {

        /**
         * 获取上下文
         *
         * @return 上下文
         */
        Activity getActivity();

        /**
         * 需要请求的自营品类
         */
        String getBrandType();

        /**
         * 设置header title
         *
         * @param title header title
         */
        void setTitle(String title);

        /**
         * 显示加载中
         */
        void showLoading();

        /**
         * 加载出错
         */
        void showError(Exception exception);

        /**
         * 显示内容
         */
        void showContent();

        /**
         * 显示加载更多异常
         *
         * @param exception 异常
         */
        void showLoadMoreError(Exception exception);

        /**
         * Called after a page other than the first has loaded. The first page gets showContent
         * instead.
         */
        void showLoadMoreComplete();

        /**
         * 设置适配器
         *
         * @param adapter 适配器
         */
        void setAdapter(PageRecyclerViewAdapter adapter);
    }

    /**
     * BrandPresenter implements this. onRetry always restarts loading from page 1.
     */
    interface RetryListener {

        /**
         * 重试
         */
        void onRetry();
    }
}
