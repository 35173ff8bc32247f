/*
 * Sets up a GET request for the home tab list, parsed into HomeTabListResult. The city id is a
 * constructor argument, so it is already in mUrlParams before getRestUrl can run.
 */
package com.valsaro.minebex.family.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.home.modle.HomeTabListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取首页tab列表
 */
public class GetHomeTabRequest extends BaseApiRequest<HomeTabListResult> {
    public GetHomeTabRequest(int cityId) {
        setApiMethod("minebex.family.travel.home.tab.list");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("city_id",cityId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // For example, city 5 gives .../home_tab_list/v1/5.html.
        return String.format("http://api.shop.example/family/travel/home_tab_list/v1/%d.html",
                mUrlParams.get("city_id"));
    }

}
