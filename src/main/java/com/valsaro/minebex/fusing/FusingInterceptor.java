/*
 * A single callback, clearCaches, which drops cached state when fusing trips.
 */
package com.valsaro.minebex.fusing;

/**
 * 熔断时执行的清理
 */
public interface FusingInterceptor {

    void clearCaches();
}
