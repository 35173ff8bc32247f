/*
 * Builds a paged GET request for the vaccine list. Callers may chain setBabyBirthday to add the
 * birthday as a URL parameter.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.raisetool.model.VaccineListReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Description :  疫苗列表Request
 */
public class VaccineListRequest extends ForumPageRequest<VaccineListReqResult> {

    public VaccineListRequest() {
        setApiMethod("minebex.forum.tool.vaccine.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public VaccineListRequest setBabyBirthday(long birthday) {
        mUrlParams.put("baby_birthday", birthday);
        return this;
    }
}
