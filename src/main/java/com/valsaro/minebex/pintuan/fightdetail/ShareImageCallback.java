/*
 * Forwards a captain share result to the presenter's listener. A null result or a request error
 * shows a short failure toast instead.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.model.CaptainShareResult;
import com.valsaro.minebex.utils.ToastUtils;

public final class ShareImageCallback implements RequestListener {
    private FightDetailPresenter presenter;

    public ShareImageCallback(FightDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        CaptainShareResult captainShareResult = (CaptainShareResult) result;
        // A null result is handled like an error, so the listener only ever receives a non-null
        // result.
        if (captainShareResult == null) {
            ToastUtils.showShortToast("图片生成失败");
            return;
        }

        presenter.listener.onShareResult(captainShareResult);
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showShortToast("图片生成失败");
    }

    @Override
    public void onComplete() {

    }
}
