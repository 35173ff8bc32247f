/*
 * Builds a paged GET request for one vaccine's detail, with vaccine_id in the URL parameters,
 * parsed as VaccineDetailReqResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.VaccineDetailReqResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VaccineDetailRequest extends PageRequest<VaccineDetailReqResult> {
    public VaccineDetailRequest(String vaccineId) {
        setApiMethod("minebex.forum.tool.vaccine.detail.get");
        setVaccineId(vaccineId);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The constructor routes its argument through here. It returns this, so the id can be changed
     * in a chain.
     */
    public VaccineDetailRequest setVaccineId(String vaccineId) {
        mUrlParams.put("vaccine_id", vaccineId);
        return this;
    }

}
