/*
 * GET of minebex.user.message.detail.get decoded into Message, where setMid puts the message id
 * into the URL parameters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.Message;

public class GetMessageDetailRequest extends BaseApiRequest<Message> {

    public GetMessageDetailRequest() {
        setApiMethod("minebex.user.message.detail.get");
        setTarget(Message.class);
        setRequestType(RequestType.GET);
    }

    public GetMessageDetailRequest setMid(int mid) {
        mUrlParams.put("mid", mid);
        return this;
    }
}
