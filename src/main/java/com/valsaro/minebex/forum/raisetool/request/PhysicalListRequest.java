/*
 * Builds a GET request for the physical list API method. Callers may chain setBabyBirthday to add
 * the birthday as a URL parameter before sending.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.raisetool.model.PhysicalListResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Description : 体检列表Request
 */
public class PhysicalListRequest extends ForumApiRequest<PhysicalListResult> {

    public PhysicalListRequest()
    {
        setApiMethod("minebex.forum.tool.physical.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Returns this so the call can be chained after the constructor. The birthday is sent exactly
     * as passed in.
     */
    public PhysicalListRequest setBabyBirthday(long birthday) {
        mUrlParams.put("baby_birthday", birthday);
        return this;
    }

}
