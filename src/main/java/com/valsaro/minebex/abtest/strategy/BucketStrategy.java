package com.valsaro.minebex.abtest.strategy;

/**
 * 分桶策略
 */
public interface BucketStrategy {
    /**
     * 返回分桶索引，
     * Integer.MAX_VALUE 表示没有命中
     */
    int getIndex();

    /**
     * 获取分桶名，没有命中时为 "default"
     */
    String getName();
}
