/*
 * Builds the POST request that AlipayPayApi sends to get the order string it hands to the Alipay
 * SDK.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetAlipayWapUrlRequest extends BaseApiRequest<CommonData> {

    public GetAlipayWapUrlRequest(){
        setApiMethod("minebex.alipay.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetAlipayWapUrlRequest setTid(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    /**
     * total_fee is in fen, as AlipayPayApi computes it; source there is "web" or "app".
     */
    public GetAlipayWapUrlRequest setTotalFee(int totalFee) {
    	mEntityParams.put("total_fee", totalFee);
    	return this;
	}

	public GetAlipayWapUrlRequest setSource(String source) {
		mEntityParams.put("source", source);
		return this;
	}

}
