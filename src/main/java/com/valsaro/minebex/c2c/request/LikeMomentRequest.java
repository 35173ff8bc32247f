/*
 * A POST to minebex.ctc.moment.like that returns SucessConfirm. Unlike the GET requests, it puts
 * the String moment id and the int type into mEntityParams, and each setter returns this for
 * chaining.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class LikeMomentRequest extends BaseApiRequest<SucessConfirm> {

    public LikeMomentRequest() {
        setApiMethod("minebex.ctc.moment.like");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final LikeMomentRequest setMomentId(String moment_id) {
        mEntityParams.put("moment_id", moment_id);
        return this;
    }

    public final LikeMomentRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }
}
