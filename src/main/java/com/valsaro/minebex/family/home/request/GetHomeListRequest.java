/*
 * Sets up a GET request for the home page item list, parsed into TripListResult. Chained setters
 * store the page and city id in mUrlParams, and getRestUrl reads them to build the path.
 */
package com.valsaro.minebex.family.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 首页条目列表
 */
public class GetHomeListRequest extends BaseApiRequest<TripListResult> {
    public GetHomeListRequest() {
        setApiMethod("minebex.family.travel.home.item.list");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // Page comes before city_id, and both must be integers for %d; for example, page 2 and
        // city 7 give .../home_item_list/v2/2-7.html.
        return String.format("http://api.shop.example/family/travel/home_item_list/v2/%d-%d.html",
                mUrlParams.get("page"),
                mUrlParams.get("city_id"));
    }

    public GetHomeListRequest setPage(int page){
        this.mUrlParams.put("page", page);
        return this;
    }

    public GetHomeListRequest setCityId(int cityId){
        this.mUrlParams.put("city_id", cityId);
        return this;
    }

    public GetHomeListRequest setTabId(int tabId){
        this.mUrlParams.put("tab_id", tabId);
        return this;
    }

}
