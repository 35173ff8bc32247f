/*
 * Paged request for minebex.chosen.get whose setters fill URL parameters that getRestUrl then
 * formats into a static path.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.DiscoverBestList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetChosenRequest extends BaseApiRequest<DiscoverBestList> {
    public GetChosenRequest() {
        setApiMethod("minebex.chosen.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // The slots are page, page_size, sort, user_tag and gender_age in that order, e.g. 1, 20,
        // hot, 0 and 3 give chosen/1-20-hot-0-3.html; %d needs integer values, which the setters
        // supply, and a null parameter prints as null.
        return String.format("http://sapi.example/chosen/%d-%d-%s-%d-%d.html", mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("sort"), mUrlParams.get("user_tag"), mUrlParams.get("gender_age"));
    }

    public GetChosenRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetChosenRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    public GetChosenRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public GetChosenRequest setUserTag(int user_tag) {
        mUrlParams.put("user_tag", user_tag);
        return this;
    }

    public GetChosenRequest setGenderAge(int gender_age) {
        mUrlParams.put("gender_age", gender_age);
        return this;
    }
}
