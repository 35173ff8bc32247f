/*
 * Builds the mart show search request, which writes page, page size and category into a static
 * path under REST_HOST_MARTSHOW instead of query parameters. Setters store values in mUrlParams
 * and return this, and getRestUrl reads them back when the URL is built, so setPage and
 * setPageSize must be called before that.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.module.oversea.model.OverSeaMartShowList;

public class SearchMartShowRequest extends BaseApiRequest<OverSeaMartShowList> {

    public SearchMartShowRequest() {
        setApiMethod("minebex.martshow.search");
        setTarget(OverSeaMartShowList.class);
        mApiType = 1;
    }

    @Override
    public String getRestUrl() {
        // A null category becomes an empty segment, so page 1, size 20 and no category give
        // /search/1-20--1.html.
        return String.format("%s/search/%d-%d-%s-1.html",
                REST_HOST_MARTSHOW,
                mUrlParams.get("page"),
                mUrlParams.get("page_size"),
                mUrlParams.get("cat") == null ? "" : mUrlParams.get("cat"),
                mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age")
        );
    }

    public SearchMartShowRequest setPage(int page) {
        mUrlParams.put("page", page);
        // Only page 1 is flagged to use cached data for display; every other page clears the flag.
        if (page == 1) {
            setUseCacheForDisplay(true);
        } else {
            setUseCacheForDisplay(false);
        }
        return this;
    }

    public SearchMartShowRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public SearchMartShowRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public SearchMartShowRequest setGenderAge(int genderAge) {
        mUrlParams.put("gender_age", genderAge);
        return this;
    }
}
