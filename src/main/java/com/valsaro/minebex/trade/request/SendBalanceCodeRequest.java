/*
 * Builds a GET request, with no parameters of its own, to the method that sends a balance code.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SendBalanceCodeRequest extends BaseApiRequest<CommonData> {

    public SendBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.send");
        setRequestType(NetRequest.RequestType.GET);
    }
}
