/*
 * Builds the POST that deletes one moment and returns CommonData; the moment id is passed as a
 * string and stored under moment_id in mEntityParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * "moment_id" => "动态ID",
 * <p>
 * "返回值 公用返回值",
 */
public class DeleteMomentRequest extends BaseApiRequest<CommonData> {

    public DeleteMomentRequest() {
        setApiMethod("minebex.ctc.moment.delete");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(CommonData.class);
    }

    public DeleteMomentRequest setMomentId(String momentId) {
        mEntityParams.put("moment_id", momentId);
        return this;
    }


}
