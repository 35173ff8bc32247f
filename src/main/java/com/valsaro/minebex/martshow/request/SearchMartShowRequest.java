/*
 * Builds the search request for minebex.martshow.search, parsed into an OverseaMartList, with
 * page, page size, category and gender-age key set through chainable setters. getRestUrl puts
 * page, page size and category into the path, and an unset category becomes an empty segment. For
 * example, page 1, size 20 and category 5 give a path ending in search/1-20-5-1.html.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.net.BaseApiRequest;

public class SearchMartShowRequest extends BaseApiRequest<OverseaMartList> {

    public SearchMartShowRequest() {
        setApiMethod("minebex.martshow.search");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/search/%d-%d-%s-1.html", "http://api.shop.example/martshow",
                mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("cat") == null ? "" : mUrlParams.get("cat"),
                        mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age"));

    }

    public SearchMartShowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public SearchMartShowRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public SearchMartShowRequest setCategory(String category) {
        mUrlParams.put("cat", category);
        return this;
    }

    public SearchMartShowRequest setGenderAgeKey(int gender) {
        mUrlParams.put("gender_age", gender);
        return this;
    }
}
