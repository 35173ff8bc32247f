/*
 * Builds a POST call to minebex.user.message.read that marks messages as read and returns
 * CommonData; construct it, then call setMids before sending it.
 */
package com.valsaro.minebex.c2c.messagecenter.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 将用户的消息标记为已读
 * minebex.user.message.read
 */
public class AddMessageReadRequest extends BaseApiRequest<CommonData>{

    public AddMessageReadRequest() {
        setApiMethod("minebex.user.message.read");
        setRequestType(NetRequest.RequestType.POST);
        Class<Hack> c = Hack.class;
    }

    /**
     * 需要标记已读的message的id
     *
     * @param messagesId 需要标记已读的message的id
     * @return AddMessageReadRequest
     */
    public AddMessageReadRequest setMids(String messagesId) {
        // Like the delete request, this puts the ids in the entity params as one string under
        // mids, matching the POST type, and returns this for chaining.
        mEntityParams.put("mids", messagesId);
        return this;
    }

}
