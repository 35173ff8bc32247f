/*
 * Builds a POST call to minebex.user.message.delete that returns CommonData; construct it, then
 * call setMids to name the messages to remove before sending it.
 */
package com.valsaro.minebex.c2c.messagecenter.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除用户消息
 *
 * minebex.user.message.delete
 */
public class AddMessageDeleteRequest extends BaseApiRequest<CommonData> {

    public AddMessageDeleteRequest() {
        setApiMethod("minebex.user.message.delete");
        setRequestType(NetRequest.RequestType.POST);
        Class<Hack> c = Hack.class;
    }

    /**
     * 需要删除的message的id
     *
     * @param messagesId 需要删除的message的id
     * @return AddMessageDeleteRequest 请求本身
     */
    public AddMessageDeleteRequest setMids(String messagesId) {
        // The ids travel as one string under mids in the entity params, which fits the POST type
        // set in the constructor; returning this lets calls chain.
        mEntityParams.put("mids", messagesId);
        return this;
    }
}
