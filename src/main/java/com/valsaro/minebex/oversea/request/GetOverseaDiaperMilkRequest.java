/*
 * Builds a paged GET request whose page, page size, category, sub-category and sort are kept in
 * mUrlParams by chainable setters. getRestUrl later reads those entries back to format the request
 * path, so any setter called before the URL is built changes it.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OverseaDiaperMilkModel;

public class GetOverseaDiaperMilkRequest extends BaseApiRequest<OverseaDiaperMilkModel> {
    public GetOverseaDiaperMilkRequest(int page, String cat, String sub_cat, String sort) {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.oversea.diaper.get");
        setPage(page);
        // The constructor always fixes the page size at 0; a caller can still override it with
        // setPageSize before the URL is built.
        setPageSize(0);
        setCat(cat);
        setSubCat(sub_cat);
        setSort(sort);
    }

    @Override
    protected String getRestUrl() {
        // page and page_size go through %d, so they must stay numbers, while a null cat, sub_cat
        // or sort falls back to a default; for example page 2, size 0 and all strings null give
        // the segment 2-0-babythings_diaper-all-0-0-0-default.html.
        return String.format("http://sapi.shop.example/oversea/diaper_milk_v3/%d-%d-%s-%s-0-0-0-%s.html",
                mUrlParams.get("page"),
                mUrlParams.get("page_size"),
                mUrlParams.get("cat") == null ? "babythings_diaper" : mUrlParams.get("cat"),
                mUrlParams.get("sub_cat") == null ? "all" : mUrlParams.get("sub_cat"),
                mUrlParams.get("sort") == null ? "default" : mUrlParams.get("sort"));
    }

    public GetOverseaDiaperMilkRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaDiaperMilkRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    public GetOverseaDiaperMilkRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetOverseaDiaperMilkRequest setSubCat(String sub_cat) {
        mUrlParams.put("sub_cat", sub_cat);
        return this;
    }

    public GetOverseaDiaperMilkRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }
}
