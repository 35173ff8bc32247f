package com.valsaro.minebex.forum.common.base;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 社区请求回调的基类：返回的 success 为 true 时回调 onSuccessResult，否则以返回的 message 回调 onFailure；
 * 网络出错时 onError 提示网络异常。
 */
public abstract class ForumBaseListener<T extends ForumBaseModel> implements RequestListener<T> {

    @Override
    public void onSuccess(T model) {
        if (model != null && model.mSuccess) {
            onSuccessResult(model);
        } else {
            onFailure(model != null ? model.mMessage : null);
        }
    }

    /**
     * success 为 true 的返回
     */
    public void onSuccessResult(T model) {
    }

    /**
     * success 为 false 的返回，默认提示服务端给的 message
     */
    public void onFailure(String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(errMsg);
        }
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showToast("当前网络异常，请稍后再试");
    }

    @Override
    public void onComplete() {
    }
}
