/*
 * Builds a POST call that likes a moment and decodes the reply into SucessConfirm. Moment id and
 * type go into the entity parameters rather than the URL, through setters that return this.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;

public class LikeMomentRequest extends BaseApiRequest<SucessConfirm> {

    public LikeMomentRequest() {
        setApiMethod("minebex.ctc.moment.like");
        setRequestType(RequestType.POST);
        setTarget(SucessConfirm.class);
    }

    public LikeMomentRequest setMomentId(String momentId) {
        mEntityParams.put("moment_id", momentId);
        return this;
    }

    public LikeMomentRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }
}
