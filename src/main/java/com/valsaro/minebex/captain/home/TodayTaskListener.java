/*
 * Handles the response to a task action: a successful response reloads the home page from page 1,
 * an unsuccessful one shows its message, and a null result or a request error shows a generic
 * failure toast.
 */
package com.valsaro.minebex.captain.home;

import com.valsaro.minebex.captain.home.response.TodayTaskResponse;
import com.valsaro.minebex.net.RequestListener;

public final class TodayTaskListener implements RequestListener {

    private CaptainHomePresenter presenter;

    public TodayTaskListener(CaptainHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast is unchecked, so any result that is not a TodayTaskResponse throws
        // ClassCastException here.
        TodayTaskResponse data = (TodayTaskResponse) result;
        if (data != null) {
            if (data.success) {
                // 刷新首页
                presenter.loadHome(true);
            } else {
                if (presenter.view != null) {
                    presenter.view.showToast(data.message);
                }
            }
        } else {
            if (presenter.view != null) {
                presenter.view.showToast("操作失败，稍后重试");
            }
        }
    }

    @Override
    public void onComplete() {
        // The loading dialog is dismissed here rather than in onSuccess or onError, so the success
        // and failure handlers do not need to close it themselves.
        if (presenter.view != null) {
            presenter.view.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Exception e) {
        // The error goes to the view first, and the generic toast is then shown as well.
        if (presenter.view != null) {
            presenter.view.onTaskFailed(e);
        }
        if (presenter.view != null) {
            presenter.view.showToast("操作失败，稍后重试");
        }
    }
}
