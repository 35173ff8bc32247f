/*
 * Builds a paged GET request for one vaccine's detail, sending the vaccine id as the vaccine_id
 * URL parameter.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.raisetool.model.VaccineDetailReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VaccineDetailRequest extends ForumPageRequest<VaccineDetailReqResult> {

    public VaccineDetailRequest(String vaccineId) {
        setApiMethod("minebex.forum.tool.vaccine.detail.get");
        setVaccineId(vaccineId);
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Returns this for chaining. The constructor already calls this method once with the id it was
     * given.
     */
    public VaccineDetailRequest setVaccineId(String vaccineId) {
        mUrlParams.put("vaccine_id", vaccineId);
        return this;
    }
}
