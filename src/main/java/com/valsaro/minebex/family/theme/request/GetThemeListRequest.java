/*
 * Builds the GET request for the hot theme list. The constructor fixes the API method and type,
 * the three setters store page, type and city id in mUrlParams, and getRestUrl formats those
 * values into the REST path.
 */
package com.valsaro.minebex.family.theme.request;

import com.valsaro.minebex.family.theme.model.ThemeListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetThemeListRequest extends BaseApiRequest<ThemeListResult>{
    public GetThemeListRequest () {
        // 设置api操作
        setApiMethod("minebex.family.travel.home.hot.list");
        // 设置api类型
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // The format string expects page and city_id as integers and type as a string, so all
        // three setters should run before this is called; a key that was never set passes null,
        // which any of these conversions prints as "null".
        return String.format("http://sapi.shop.example/family/travel/home_hot_list/v1/%d-%s-%d.html", mUrlParams.get("page"), mUrlParams.get("type"), mUrlParams.get("city_id"));
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * GetThemeListRequest().setPage(1).setType(t).setCityId(c).
     */
    public GetThemeListRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetThemeListRequest setType(String type){
        mUrlParams.put("type", type);
        return this;
    }

    public GetThemeListRequest setCityId(int cityId){
        mUrlParams.put("city_id", cityId);
        return this;
    }
}
