/*
 * Builds the paged request for minebex.martshow.get, parsed into an OverseaMartList. The
 * constructor gives every path field a default, and getRestUrl fills page, page_size, period,
 * gender_age_key and oversea in that order. With the defaults, the path ends in 1-0---0-0.html.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetMartShowRequest extends BaseApiRequest<OverseaMartList> {

    public GetMartShowRequest() {
        setApiMethod("minebex.martshow.get");
        setApiType(1);
        mUrlParams.put("period", "-");
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 0);
        mUrlParams.put("gender_age_key", 0);
        mUrlParams.put("oversea", 0);
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/%d-%d-%s-%d-%d.html", "http://api.shop.example/martshow",
                mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("period"), mUrlParams.get("gender_age_key"), mUrlParams.get("oversea"));

    }

    public GetMartShowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMartShowRequest setPageSize(int pageSize) {
        return this;
    }

    /**
     * Moves the last path field from 0 to 1; this class has no setter that turns it back to 0.
     */
    public GetMartShowRequest setOversea() {
        mUrlParams.put("oversea", 1);
        return this;
    }

    public GetMartShowRequest setGenderAgeKey(int gender) {
        mUrlParams.put("gender_age_key", gender);
        return this;
    }
}
