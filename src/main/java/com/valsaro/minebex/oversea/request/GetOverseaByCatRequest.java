/*
 * Describes a GET search request whose path is formatted from page, page_size, sort, cat, sub_cat,
 * oversea_id and gender_age in mUrlParams. Only page and page_size are put here, with page_size
 * fixed at 0 by the constructor. A missing gender_age is written as an empty segment.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OveaseaBrandsAndProductsModel;

public class GetOverseaByCatRequest extends BaseApiRequest<OveaseaBrandsAndProductsModel> {

    public GetOverseaByCatRequest() {
        setApiMethod("minebex.oversea.search");
        setApiType(1);
        mUrlParams.put("page_size", 0);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        return String.format("http://sapi.shop.example/oversea/search/%d-%d-%s-%s-%s-%s-%s--/v5.html", mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("sort"), mUrlParams.get("cat"), mUrlParams.get("sub_cat"), mUrlParams.get("oversea_id"), mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age"));
    }

    public final GetOverseaByCatRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
