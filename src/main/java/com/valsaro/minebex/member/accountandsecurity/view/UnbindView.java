/*
 * Callbacks that an unbind flow uses to drive its screen: show or hide loading, open the unbind
 * page with a model, report a failure or an exception, and queue a request on the host.
 */
package com.valsaro.minebex.member.accountandsecurity.view;

import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.net.BaseApiRequest;

public interface UnbindView {

    /**
     * 显示正在加载Dialog
     */
    void showLoading();

    /**
     * 隐藏正在加载Dialog
     */
    void hideLoading();

    /**
     * 跳转解绑页面
     */
    void navigateToUnbind(UnbindModel unbindModel);

    /**
     * 请求失败
     */
    void onRequestFailed();

    /**
     * 处理请求异常
     */
    void handleError(Exception e);

    /**
     * 添加Request到请求队列里
     */
    void addRequest(BaseApiRequest request);
}
