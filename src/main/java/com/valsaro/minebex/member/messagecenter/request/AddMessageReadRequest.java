/*
 * Builds a POST request for marking a message as read; only the API method and the HTTP method are
 * set here, with no id parameter.
 */
package com.valsaro.minebex.member.messagecenter.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 设置消息已读
 */
public class AddMessageReadRequest extends
        BaseApiRequest<CommonData> {
    public AddMessageReadRequest() {
        super();
        setApiMethod("minebex.user.message.read");
        setRequestType(NetRequest.RequestType.POST);
    }
}
