/*
 * Issues a GET to minebex.trade.balance.code.send with no parameters and reads the reply as
 * CommonData.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SendBalanceCodeRequest extends BaseApiRequest<CommonData> {
    public SendBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.send");
        setRequestType(NetRequest.RequestType.GET);
    }
}
