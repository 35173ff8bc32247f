/*
 * Builds a paged stock request for one item and package. The two ids are stored as URL params and
 * then read back to build a fixed REST path, instead of being sent under an API method name.
 */
package com.valsaro.minebex.family.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.order.modle.DateResult;
import com.valsaro.minebex.frame.model.PageRequest;

public class GetDateRequest extends PageRequest<DateResult> {

    public GetDateRequest(String iid, String packageId) {
        mUrlParams.put("iid", iid);
        mUrlParams.put("package_id", packageId);
        setApiType(1);
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // The ids are joined with an underscore, so iid 123 and package id 7 give a path ending in
        // 123_7.html.
        return String.format("http://sapi.example/travel/item/stock/%s_%s.html", mUrlParams.get("iid"), mUrlParams.get("package_id"));
    }
}
