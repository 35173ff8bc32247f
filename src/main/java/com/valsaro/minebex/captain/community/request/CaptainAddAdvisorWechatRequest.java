/*
 * Configures a GET request to the advisor WeChat add API, with a CommonData response.
 */
package com.valsaro.minebex.captain.community.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CaptainAddAdvisorWechatRequest extends BaseApiRequest<CommonData> {

    public CaptainAddAdvisorWechatRequest() {
        setApiMethod("minebex.vip.captain.add.advisor.wechat");
        setRequestType(NetRequest.RequestType.GET);
        // Every instance sends add_wechat_flag=1 as a URL parameter; there is no way to vary it
        // here.
        mUrlParams.put("add_wechat_flag",1);
    }
}
