package com.valsaro.minebex.activity;

/**
 * 统一处理请求异常的页面基类：异常交给 {@link BaseActivity#handleException}，由 ErrorHandler 提示用户
 */
public class ErrorHandlingActivity extends BaseActivity {

    public void handleError(Exception e) {
        handleException(e);
    }

    public void showError(Exception e) {
        handleException(e);
    }
}
