/*
 * Builds a GET call to minebex.user.message.detail.get whose response is parsed into a single
 * Message; set the message id with setMid before sending it.
 */
package com.valsaro.minebex.c2c.messagecenter.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.messagecenter.model.Message;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取用户消息的详情
 *
 * minebex.user.message.detail.get
 */
public class GetMessageDetailRequest extends BaseApiRequest<Message> {

    public GetMessageDetailRequest() {
        setApiMethod("minebex.user.message.detail.get");
        setRequestType(NetRequest.RequestType.GET);
        Class<Hack> c = Hack.class;
    }

    /**
     * 需要获取详情的消息id
     *
     * @param mid 需要获取详情的消息id
     * @return GetMessageDetailRequest 请求本身
     */
    public GetMessageDetailRequest setMid(int mid) {
        // The id goes in the URL params because this is a GET; unlike the read and delete
        // requests, it takes one numeric id rather than a string.
        mUrlParams.put("mid", mid);
        return this;
    }
}
