/*
 * Supplies the ExecutorService that ad requests run on.
 */
package com.valsaro.android.ads.provider;

import java.util.concurrent.ExecutorService;

/**
 * 广告请求所用的线程池。
 */
public interface ExecutorProvider {

    ExecutorService getExecutor();
}
