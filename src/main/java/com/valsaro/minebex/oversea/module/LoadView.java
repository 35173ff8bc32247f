/*
 * Callbacks a screen receives while pages load: loading has started, a page has arrived, or a
 * request for a page failed.
 */
package com.valsaro.minebex.oversea.module;

public interface LoadView {

    void showLoading();

    void onPageLoaded(int page);

    void showError(Exception e, int page);
}
