/*
 * Requests a page of mart shows from a URL template given by the caller, whose two %d slots take
 * the page and the page size.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.module.oversea.model.OverSeaMartShowList;

public class PagedRestRequest extends BaseApiRequest<OverSeaMartShowList> {
    private String mApiUrl;
    private int mPage;
    private int mPageSize;

    public PagedRestRequest(String url) {
        mApiType = 1;
        mApiUrl = url;
        setTarget(OverSeaMartShowList.class);
    }

    public void setPage(int page) {
        mPage = page;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    protected String getRestUrl() {
        // The swap rewrites mApiUrl itself, so it happens at most once; with no logged-in user the
        // gender_age token stays in the URL as plain text.
        if (mApiUrl.contains("gender_age") && MineBexApplication.getInstance().isLogin() && MineBexApplication.getInstance().getUserInfo() != null) {
            mApiUrl = mApiUrl.replace("gender_age", String.valueOf(MineBexApplication.getInstance().getUserInfo().mGenderAgeKey));
        }
        // A template x/%d-%d-gender_age.html with key 3, page 2 and size 20 becomes x/2-20-3.html;
        // page and size default to 0.
        return String.format(mApiUrl, mPage, mPageSize);
    }

    @Override
    public String getCacheKey() {
        // Using the formatted URL as the cache key keeps each page and size in its own cache
        // entry.
        return getRestUrl();
    }
}
