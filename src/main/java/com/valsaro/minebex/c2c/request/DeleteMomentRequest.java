/*
 * Deletes one moment by POST and expects a CommonData reply. The moment's id is sent as moment_id
 * in the body, and if no id is set the body carries no moment_id.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除动态
 */
public class DeleteMomentRequest extends BaseApiRequest<CommonData> {

    public DeleteMomentRequest() {
        setApiMethod("minebex.ctc.moment.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    public DeleteMomentRequest setMomentId(String momentId) {
        mEntityParams.put("moment_id", momentId);
        return this;
    }
}
