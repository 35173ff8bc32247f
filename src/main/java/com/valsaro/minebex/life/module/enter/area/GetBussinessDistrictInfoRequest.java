/*
 * Request that fetches a city's areas and districts as a BussinessDistrictDTO. The constructor
 * fixes the method name, API type and POST verb, and setCityId stores the city id that getRestUrl
 * reads back.
 */
package com.valsaro.minebex.life.module.enter.area;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetBussinessDistrictInfoRequest extends BaseApiRequest<BussinessDistrictDTO> {
    public GetBussinessDistrictInfoRequest() {
        setApiMethod("minebex.module.life.districts.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getRestUrl() {
        // The city id is read from mUrlParams at build time, so setCityId must run first; if it
        // has not, String.format writes "null" into the query.
        return String.format("%s/life/district_info.html?city_id=%s", "http://api.shop.example",
                        mUrlParams.get("city_id"));
    }

    public GetBussinessDistrictInfoRequest setCityId(int cityId) {
        mUrlParams.put("city_id", cityId);
        return this;
    }
}
