/*
 * Request for the ways a user can earn points, parsed into ObtainPointLists; it overrides
 * getRestUrl so it is sent to a fixed resource URL.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.ObtainPointLists;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取积分的获取方式
 */
public class GetObtainMethodsRequest extends BaseApiRequest<ObtainPointLists>{

    public GetObtainMethodsRequest() {
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        return "http://api.shop.example/resource/point_obtain_methods.html";
    }
}
