/*
 * Builds a POST request that marks every message as read; only the API method and the HTTP method
 * are set, and no parameters are added.
 */
package com.valsaro.minebex.member.messagecenter.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 消息全部已读
 */
public class AddMessageReadAllRequest extends
        BaseApiRequest<CommonData> {
    public AddMessageReadAllRequest() {
        super();
        setApiMethod("minebex.user.message.read.all");
        setRequestType(NetRequest.RequestType.POST);
    }
}
