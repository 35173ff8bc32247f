/*
 * Builds a POST to minebex.ctc.channel.moment.add that adds a moment to a channel; it sets no body
 * fields itself.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CChannelMomentAddRequest extends BaseApiRequest<CommonData> {

    public C2CChannelMomentAddRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.ctc.channel.moment.add");
    }

}
