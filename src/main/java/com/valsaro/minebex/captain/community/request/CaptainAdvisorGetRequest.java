/*
 * Configures a GET request that fetches the captain's advisor, with the response typed as
 * CaptainAdvisorBean; this class adds no URL or body parameters.
 */
package com.valsaro.minebex.captain.community.request;

import com.valsaro.minebex.captain.home.bean.CaptainAdvisorBean;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CaptainAdvisorGetRequest extends BaseApiRequest<CaptainAdvisorBean> {

    public CaptainAdvisorGetRequest() {
        setApiMethod("minebex.vip.captain.advisor.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
