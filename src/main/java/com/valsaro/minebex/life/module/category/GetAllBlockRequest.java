/*
 * GET request for the life category list, inheriting location and paging parameters from its base
 * classes.
 */
package com.valsaro.minebex.life.module.category;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetAllBlockRequest extends BaseLocationRequest<LifeAllCategoryResult> {

    /**
     * GET for minebex.life.categories.list; city_id is added separately through withCityId.
     */
    public GetAllBlockRequest() {
        setApiMethod("minebex.life.categories.list");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Puts city_id unconditionally, so a city id of 0 is still sent, unlike selected_city_id.
     */
    public GetAllBlockRequest withCityId(int cityId) {
        mUrlParams.put("city_id", cityId);
        return this;
    }

}
