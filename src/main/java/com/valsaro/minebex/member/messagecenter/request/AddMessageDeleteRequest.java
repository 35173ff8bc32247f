/*
 * Builds the POST request that deletes messages. The constructor fixes the API method and the HTTP
 * method, and setMids places the ids among the body parameters.
 */
package com.valsaro.minebex.member.messagecenter.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除消息
 */
public class AddMessageDeleteRequest extends
        BaseApiRequest<CommonData> {
    public AddMessageDeleteRequest() {
        super();
        setApiMethod("minebex.user.message.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The string is stored unchanged under "mids"; the detail screen passes a single id as text.
     * Returns this so calls can be chained.
     */
    public final AddMessageDeleteRequest setMids(String ids) {
        mEntityParams.put("mids", ids);
        return this;
    }
}
