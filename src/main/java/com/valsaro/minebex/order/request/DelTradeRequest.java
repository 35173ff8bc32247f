/*
 * Builds the POST to minebex.trade.del that removes a trade by its id.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DelTradeRequest extends BaseApiRequest<CommonData> {

    public DelTradeRequest() {
        setApiMethod("minebex.trade.del");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setTradeId(int tradeId) {
        // The id is sent in the request body under tid.
        mEntityParams.put("tid", tradeId);
    }
}
