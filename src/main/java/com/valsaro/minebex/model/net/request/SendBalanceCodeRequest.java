/*
 * Asks the server, with a parameterless GET, to send a balance payment verification code; the
 * reply is parsed into CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class SendBalanceCodeRequest extends BaseApiRequest<CommonData> {

    public SendBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.send");
        setRequestType(RequestType.GET);
        setTarget(CommonData.class);
    }
}
