/*
 * Builds the POST to minebex.trade.cancel that closes an unpaid trade.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CancelTradeRequest extends BaseApiRequest<CommonData> {

    public CancelTradeRequest() {
        setApiMethod("minebex.trade.cancel");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setTradeId(int tradeId) {
        // The id goes into the request body under tid.
        mEntityParams.put("tid", tradeId);
    }

    @Override
    public String getLoadingText() {
        // Text shown while the request is running.
        return "正在处理中...";
    }
}
