/*
 * Builds the GET request for a brand's item list, returning an OverseaBrandItemList with caching
 * turned off. Each setter writes one entry into mUrlParams and returns this so calls can chain.
 * getRestUrl later reads those entries back into a URL path. The category value picks between two
 * URL shapes.
 */
package com.valsaro.minebex.module.oversea.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.oversea.model.OverseaBrandItemList;

/**
 * 获取海淘品牌对应的商品列表数据
 *
 */
public class GetOverseaBrandItemRequest extends BaseApiRequest<OverseaBrandItemList> {

    private static final String DEFAULT_SORT = "new";
    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Defaults give page 1, page size 10, cat "all", sort "new" and filter_sellout 0. bid and iid
     * get no default here; the caller supplies them through setBid and setIid.
     */
    public GetOverseaBrandItemRequest() {
        setTarget(OverseaBrandItemList.class);
        setApiType(1);
        setSupportCache(false);
        setRequestType( RequestType.GET);
        setPage(DEFAULT_PAGE);
        setPageSize(DEFAULT_PAGE_SIZE);
        setCat("all");
        setSort(DEFAULT_SORT);
        setFilterSellout(false);
    }

    @Override
    protected String getRestUrl() {
        // The category "tomorrow" switches to a separate fixed address that uses only bid, page
        // and page_size. For example, bid 5, page 2 and size 10 end in "/5-2-10.html".
        if (TextUtils.equals(mUrlParams.get("cat").toString(), "tomorrow")) {
            return String.format("http://sapi.shop.example/oversea/brand/item/tomorrow/%d-%d-%d.html",
                    mUrlParams.get("bid"), mUrlParams.get("page"), mUrlParams.get("page_size"));
        }

        // The segment order is bid, cat, page, page_size, sort, filter_sellout, a literal 0, then
        // iid. gender_age is added as a query string only once setGenderAge has been called,
        // because the constructor never sets it.
        return String.format("%s/%d-%s-%d-%d-%s-%d-0-%d.html%s",
                REST_HOST_OVERSEA_BRAND_ITEM, mUrlParams.get("bid"), mUrlParams.get("cat"), mUrlParams.get("page"),
                mUrlParams.get("page_size"), mUrlParams.get("sort"), mUrlParams.get("filter_sellout"),
                mUrlParams.get("iid"),
                mUrlParams.get("gender_age") == null ? "" : "?gender_age=" + mUrlParams.get("gender_age"));
    }

    public GetOverseaBrandItemRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public GetOverseaBrandItemRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaBrandItemRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetOverseaBrandItemRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetOverseaBrandItemRequest setBid(int bid) {
        mUrlParams.put("bid", bid);
        return this;
    }

    public GetOverseaBrandItemRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    /**
     * Stored as an int, so it prints as a number after "?gender_age=".
     */
    public GetOverseaBrandItemRequest setGenderAge(int ageGender) {
        mUrlParams.put("gender_age", ageGender);
        return this;
    }

    /**
     * The boolean becomes 1 or 0 because its URL slot is a %d conversion.
     */
    public GetOverseaBrandItemRequest setFilterSellout(boolean calc_stock) {
        mUrlParams.put("filter_sellout", calc_stock ? 1 : 0);
        return this;
    }
}
