/*
 * A GET request, with api type 1, that reads a fixed province-list URL and parses the reply as
 * CityListResult.
 */
package com.valsaro.minebex.tuan.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.CityListResult;

public class GetCityListRequest extends BaseApiRequest<CityListResult> {

    public GetCityListRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // The URL is fixed, so no page or query values are formatted into it.
        return "http://sapi.shop.example/fightgroup/domestic_province.html";
    }
}
