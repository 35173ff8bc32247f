/*
 * Builds a GET request for the physical list, parsed as PhysicalListResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.PhysicalListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PhysicalListRequest extends BaseApiRequest<PhysicalListResult> {

    public PhysicalListRequest(){
        setApiMethod("minebex.forum.tool.physical.list");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Optional; when it is not called, the request carries no baby_birthday parameter. Returns
     * this for chaining.
     */
    public PhysicalListRequest setBabyBirthday(long birthday) {
        mUrlParams.put("baby_birthday", birthday);
        return this;
    }

}
