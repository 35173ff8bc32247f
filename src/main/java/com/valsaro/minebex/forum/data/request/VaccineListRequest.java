/*
 * Builds a paged GET request for the vaccine list, parsed as VaccineListReqResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.VaccineListReqResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VaccineListRequest extends PageRequest<VaccineListReqResult> {
    public VaccineListRequest() {
        setApiMethod("minebex.forum.tool.vaccine.list");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Optional filter; without it, no baby_birthday is sent. The birthday goes into the URL
     * parameters as a long, and the method returns this for chaining.
     */
    public VaccineListRequest setBabyBirthday(long babyBirthday) {
        mUrlParams.put("baby_birthday", babyBirthday);
        return this;
    }

}
