/*
 * Builds a POST request to the moment-top API method, with chainable setters that put the moment
 * id and the integer type into the entity parameters. The response is read as CommonData.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 置顶
 */

public class SetToTopRequest extends BaseApiRequest<CommonData> {
    public SetToTopRequest() {
        setApiMethod("minebex.ctc.home.moment.top");
        setRequestType(NetRequest.RequestType.POST);
    }

    public SetToTopRequest setMomentId(String momentId) {
        mEntityParams.put("moment_id", momentId);
        return this;
    }

    public SetToTopRequest setType(int type){
        mEntityParams.put("type", type);
        return this;
    }
}
