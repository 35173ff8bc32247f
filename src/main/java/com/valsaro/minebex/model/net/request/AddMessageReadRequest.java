/*
 * POST to minebex.user.message.read, decoded into CommonData, where setMids puts the ids in the
 * body under "mids" and returns this for chaining.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class AddMessageReadRequest extends BaseApiRequest<CommonData> {

    public AddMessageReadRequest() {
        setApiMethod("minebex.user.message.read");
        setTarget(CommonData.class);
        setRequestType(RequestType.POST);
    }

    /**
     * 标记为已读的消息的mid
     */
    public AddMessageReadRequest setMids(String mids) {
        mEntityParams.put("mids", mids);
        return this;
    }

}
