/*
 * Builds an AdsRequest for a position id, with jsonKey unset and skipCache false.
 */
package com.valsaro.minebex.ad;

/**
 * 通过create方法创建对应广告位的请求
 */
public class AdsRequests {

    public static AdsRequest create(int positionId) {
        AdsRequest request = new AdsRequest().setPositionId(positionId);
        return request;
    }
}
