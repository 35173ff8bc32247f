/*
 * Strategy that never assigns a group: the index is always the miss marker and the name is
 * "default".
 */
package com.valsaro.minebex.abtest.strategy;

/**
 * 默认分桶策略，不作任何分桶
 */
class DefaultStrategy implements BucketStrategy {
    @Override
    public int getIndex() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getName() {
        return "default";
    }
}
