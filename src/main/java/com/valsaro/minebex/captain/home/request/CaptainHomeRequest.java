/*
 * Builds a GET request for the captain home data, parsed as CaptainHomeBean. An X-API-Method
 * header is added whenever the router path is read.
 */
package com.valsaro.minebex.captain.home.request;

import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 团长首页请求
 */

public class CaptainHomeRequest extends BaseApiRequest<CaptainHomeBean> {

    public CaptainHomeRequest() {
        setApiMethod("minebex.vip.v2.home.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRouter() {
        // This header names a different method than the one set in the constructor, and both go
        // with the request.
        this.addHeader("X-API-Method","minebex.vip.captain.home.get");
        return "bb/captain/home";
    }
}
