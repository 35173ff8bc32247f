/*
 * POST to minebex.user.message.delete, decoded into CommonData, with the message ids placed in the
 * request body under "mids".
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class AddMessageDeleteRequest extends BaseApiRequest<CommonData> {

    public AddMessageDeleteRequest() {
        setApiMethod("minebex.user.message.delete");
        setTarget(CommonData.class);
        setRequestType(RequestType.POST);
    }

    /**
     * 要删除的消息的mid
     */
    public AddMessageDeleteRequest setMids(String mid) {
        mEntityParams.put("mids", mid);
        return this;
    }
}
