/*
 * Builds a GET request to the search API method, with its response parsed as SearchResultDTO. Each
 * setter adds one URL parameter to the inherited mUrlParams and returns this, so calls can be
 * chained before the request is sent.
 */
package com.valsaro.minebex.life.module.search.net;

import android.text.TextUtils;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.search.net.model.SearchResultDTO;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetSearchResultRequest extends BaseLocationRequest<SearchResultDTO> {
    public GetSearchResultRequest() {
        setApiMethod("minebex.life.search");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetSearchResultRequest setKeyword(String keyword) {
        // A null or empty keyword adds no keyword parameter at all, rather than an empty one. The
        // same check guards from_source and search_tags.
        if (!TextUtils.isEmpty(keyword)) {
            mUrlParams.put("keyword", keyword);
        }
        return this;
    }

    public GetSearchResultRequest setAreaId(int areaId) {
        // The int setters add their value without any check, even 0. For example, new
        // GetSearchResultRequest().setKeyword("").setSortId(0) carries only sort_id=0.
        mUrlParams.put("area_id", areaId);
        return this;
    }

    public GetSearchResultRequest setAddressCityName(String cityName) {
        mUrlParams.put("address_city_name", cityName);
        return this;
    }

    public GetSearchResultRequest setDistrictId(int districtId) {
        mUrlParams.put("district_id", districtId);
        return this;
    }

    public GetSearchResultRequest setFromSource(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mUrlParams.put("from_source", keyword);
        }
        return this;
    }

    public GetSearchResultRequest setSearchTags(String searchTags) {
        if (!TextUtils.isEmpty(searchTags)) {
            mUrlParams.put("search_tags", searchTags);
        }
        return this;
    }

    public GetSearchResultRequest setSortId(int sortId) {
        mUrlParams.put("sort_id", sortId);
        return this;
    }

    public GetSearchResultRequest setCid(int cid) {
        mUrlParams.put("cid", cid);
        return this;
    }
}
