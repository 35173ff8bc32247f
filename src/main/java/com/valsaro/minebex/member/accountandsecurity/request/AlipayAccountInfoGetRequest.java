/*
 * Describes a GET request to the API method minebex.user.alipay.bind.url.get, with api type 0,
 * whose response is parsed as CommonData.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AlipayAccountInfoGetRequest extends BaseApiRequest<CommonData> {
   public AlipayAccountInfoGetRequest(){
       setApiMethod("minebex.user.alipay.bind.url.get");
       setRequestType(NetRequest.RequestType.GET);
       setApiType(0);
   }
}
