/*
 * Builds a paged GET request for the limited group-buy list, parsed into TuanLimitPintuanList. It
 * starts at page 1 with 30 items and a fixed tag. The REST path embeds the page and page size held
 * in the URL parameters, and each setter returns the request so calls can be chained.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitPintuanList;

public class LimitPintuanRequest extends BaseApiRequest<TuanLimitPintuanList> {

    public LimitPintuanRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.martgoods.tuan.selectpintuan.get");
        setPage(1);
        setPageSize(30);
        setTag("selectpintuan");
    }

    @Override
    protected String getRestUrl() {
        return String.format("http://sapi.mall.example/martgoods/tuan/search_by_tag/%d-%d-selectpintuan---.html", mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public LimitPintuanRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public LimitPintuanRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public LimitPintuanRequest setApiUrl(String api_url) {
        mUrlParams.put("api_url", api_url);
        return this;
    }

    @Deprecated
    public LimitPintuanRequest setTag(String tag) {
        // A null tag is stored as an empty string, so this setter never puts null into the map.
        mUrlParams.put("tag", tag == null ? "" : tag);
        return this;
    }
}
