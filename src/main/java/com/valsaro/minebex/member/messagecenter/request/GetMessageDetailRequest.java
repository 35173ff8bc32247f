/*
 * Builds the GET request for a single message's detail, parsed into a Message; setMid adds the id
 * as the "mid" URL parameter.
 */
package com.valsaro.minebex.member.messagecenter.request;

import com.valsaro.minebex.member.messagecenter.model.Message;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 消息详情
 */
public class GetMessageDetailRequest extends
        BaseApiRequest<Message> {
    public GetMessageDetailRequest() {
        super();
        setApiMethod("minebex.user.message.detail.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * The id goes into the URL parameters because this request is a GET; returns this so calls can
     * be chained.
     */
    public final GetMessageDetailRequest setMid(int mId) {
        mUrlParams.put("mid", mId);
        return this;
    }
}
