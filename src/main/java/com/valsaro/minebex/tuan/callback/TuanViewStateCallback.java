/*
 * Declares the three view states a screen can be told to show: loading, content or error.
 */
package com.valsaro.minebex.tuan.callback;

public interface TuanViewStateCallback
{
    void showLoading();

    void showContent();

    void showError();
}
