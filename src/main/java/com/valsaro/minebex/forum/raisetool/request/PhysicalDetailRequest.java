/*
 * Builds a paged forum request for the physical detail API method, sending the given time id as
 * the time_id URL parameter.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.raisetool.model.PhysicalDetailResult;

public class PhysicalDetailRequest extends ForumPageRequest<PhysicalDetailResult> {

    public PhysicalDetailRequest(String timeId) {
        setApiMethod("minebex.forum.tool.physical.detail.get");
        mUrlParams.put("time_id", timeId);
    }
}
