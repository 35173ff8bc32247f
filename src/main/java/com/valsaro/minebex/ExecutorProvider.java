/*
 * Single accessor for the shared ExecutorService used for background work.
 */
package com.valsaro.minebex;

import java.util.concurrent.ExecutorService;

/**
 * 提供应用的后台线程池
 */
public interface ExecutorProvider {

    ExecutorService getExecutor();
}
