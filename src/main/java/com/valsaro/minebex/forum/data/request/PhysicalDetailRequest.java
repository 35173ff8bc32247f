/*
 * Builds a paged request for one physical detail entry by time_id in the URL parameters, parsed as
 * PhysicalDetailResult. The request type comes from PageRequest's defaults.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.PhysicalDetailResult;
import com.valsaro.minebex.frame.model.PageRequest;

public class PhysicalDetailRequest extends PageRequest<PhysicalDetailResult> {

    public PhysicalDetailRequest(String timeId) {
        setApiMethod("minebex.forum.tool.physical.detail.get");
        mUrlParams.put("time_id", timeId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
