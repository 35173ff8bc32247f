/*
 * GET request for a page of the overseas milk and diaper index, returning a MilkDiaperList. The
 * app version code goes into the URL path next to the page number.
 */
package com.valsaro.minebex.oversea.module.selfproduct.request;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.MilkDiaperList;
import com.valsaro.minebex.utils.DeviceInfo2;

public class GetMilkDiaperRequest2 extends BaseApiRequest<MilkDiaperList> {

    public GetMilkDiaperRequest2() {
        setApiMethod("minebex.oversea.milkdiaper.index.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        // Set at construction so that every URL from this request carries the installed version
        // code.
        mUrlParams.put("version", DeviceInfo2.getVersionCode(AppGlobals.getApplication()));
    }

    @Override
    public String getRestUrl() {
        // Builds base/version-page.html, so version 512 and page 3 give .../512-3.html. If page
        // was never put into mUrlParams, it appears as "null".
        return String.format("%s/%s-%s.html", "http://api.shop.example/oversea/home_self_product",
                this.mUrlParams.get("version"),
                this.mUrlParams.get("page"));
    }

}
