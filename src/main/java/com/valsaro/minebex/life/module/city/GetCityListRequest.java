/*
 * Builds the GET request for the city list on top of the base location request. An optional
 * checksum is sent as the check_sum entity parameter.
 */
package com.valsaro.minebex.life.module.city;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.city.model.LifeCityListResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCityListRequest extends BaseLocationRequest<LifeCityListResult> {

    public GetCityListRequest() {
        setApiMethod("minebex.life.cities.list");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Returns this so calls can be chained.
     */
    public GetCityListRequest setCheckSum(String checkSum){
        mEntityParams.put("check_sum",checkSum);
        return this;
    }
}
