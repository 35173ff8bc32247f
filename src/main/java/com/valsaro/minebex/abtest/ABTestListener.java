package com.valsaro.minebex.abtest;

/**
 * ab test 接口
 */

public interface ABTestListener {
    /**
     * 接收bucket结果
     * @param name 实验名称
     * @param index 实验组别
     */
    void onBucket(String name,int index);
}
