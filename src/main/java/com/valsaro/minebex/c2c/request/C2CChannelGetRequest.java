/*
 * Requests the moment channel list, parsed into C2CMomentChannelList, using the base request's
 * default request type.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CMomentChannelList;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2CChannelGetRequest extends BaseApiRequest<C2CMomentChannelList> {

    public C2CChannelGetRequest() {
        setApiMethod("minebex.ctc.channel.get");
    }
}
