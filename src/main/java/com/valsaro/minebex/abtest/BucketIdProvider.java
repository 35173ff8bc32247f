/*
 * Supplies the bucket id that ABTestManager.getBucketId hands to its callers.
 */
package com.valsaro.minebex.abtest;

/**
 * 提供bucket id
 */

public interface BucketIdProvider {
    int  getBucketId();

}
