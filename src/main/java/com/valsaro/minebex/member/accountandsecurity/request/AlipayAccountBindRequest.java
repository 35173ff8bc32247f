/*
 * Describes a GET request to the API method minebex.user.alipay.bind.result.get, with api type 0,
 * whose response is parsed as CommonData.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AlipayAccountBindRequest extends BaseApiRequest<CommonData> {
    public AlipayAccountBindRequest() {
        setApiMethod("minebex.user.alipay.bind.result.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }
}
