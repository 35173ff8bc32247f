/*
 * Builds a GET request to the shop search API method and adds location parameters in the
 * constructor. The setters put keyword, search type and city id into the URL parameters and return
 * this, so calls can be chained.
 */
package com.valsaro.minebex.life.module.enter.select;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.location.CityLocationHelper;

/**
 * 搜索关键字，获取搜索结果
 */

public class GetSearchShopRequest extends BaseLocationRequest<SearchShopModel> {

    public GetSearchShopRequest() {
        setApiMethod("minebex.module.life.shop.search");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
        addLocationParams();
    }

    public GetSearchShopRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

    public GetSearchShopRequest setSearchType(String search_type) {
        mUrlParams.put("search_type", search_type);
        return this;
    }

    public GetSearchShopRequest setCityId(int cityId) {
        // A city id of 0 is replaced by the current city id from CityLocationHelper, converted
        // through CharUtils.toInt, so callers can pass 0 to mean the current city.
        int id = cityId;
        if(cityId == 0){
            id = CharUtils.toInt(CityLocationHelper.getInstance().getCityId());
        }
        mUrlParams.put("city_id", id);
        return this;
    }

}
