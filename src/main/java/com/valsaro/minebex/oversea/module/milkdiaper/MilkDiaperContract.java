/*
 * Groups the interfaces for a milk powder and diaper page: a view that shows toasts, loading,
 * errors and data through a PageRecyclerViewAdapter, and a completion callback.
 */
package com.valsaro.minebex.oversea.module.milkdiaper;

import android.app.Activity;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public interface MilkDiaperContract {
    /**
     * onComplete takes no arguments, so it only signals that loading ended, not whether it
     * succeeded.
     */
    interface LoadCallback {
        void onComplete();
    }

    // 页面View基本方法封装
    interface MilkDiaperView {
        void showToast(String msg);

        void showLoading();

        void hideLoading();

        void showError(Exception e);

        Activity getActivity();

        String getTitleText();

        void hideEmptyView();

        void showData(PageRecyclerViewAdapter adapter);

        void handleError(Exception exception);
    }

}
