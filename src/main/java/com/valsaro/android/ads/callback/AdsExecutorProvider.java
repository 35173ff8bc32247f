/*
 * Supplies the ExecutorService on which ad requests run; implementations choose its threads.
 */
package com.valsaro.android.ads.callback;

import java.util.concurrent.ExecutorService;

/**
 * 广告请求所用的线程池（见 {@link com.valsaro.android.ads.AdsProvider#createExecutorProvider}）。
 */
public interface AdsExecutorProvider {

    ExecutorService getExecutor();
}
