/*
 * Declares one no-argument method, release, for implementers to define.
 */
package com.valsaro.minebex.discovery.util;

/**
 * 可释放的资源接口
 */
public interface Releasable {
    void release();
}
