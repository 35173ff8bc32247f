/*
 * Builds a GET request for the captain agreement popup, parsed as CaptainAgreementWindowResult. It
 * shares the captain home router path and is told apart only by its API method.
 */
package com.valsaro.minebex.captain.home.request;

import com.valsaro.minebex.captain.home.bean.CaptainAgreementWindowResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 团长协议弹窗接口
 */

public class CaptainWindowRequest extends BaseApiRequest<CaptainAgreementWindowResult> {

    public CaptainWindowRequest() {
        setApiMethod("minebex.vip.captain.agreement.window.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRouter() {
        return "bb/captain/home";
    }
}
