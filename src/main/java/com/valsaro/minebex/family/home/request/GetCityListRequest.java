/*
 * Sets up a GET request for the city list, parsed into CityListResult. It takes no parameters, and
 * getRestUrl always returns the same fixed address.
 */
package com.valsaro.minebex.family.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.home.modle.CityListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取城市列表
 */
public class GetCityListRequest extends BaseApiRequest<CityListResult> {

    public GetCityListRequest() {
        setApiMethod("minebex.family.travel.city.list");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        return "http://api.shop.example/family/travel/city_list.html";
    }
}
