/*
 * Builds the GET for the next day's group-buy list, parsed into TuanList, with page, page size and
 * the user's gender-age key written into a static path rather than sent as query parameters. The
 * constructor fills all three values, so getRestUrl always finds them, and later setPage or
 * setPageSize calls change the path.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.module.tuan.model.TuanList;

public class GetTuanTomorrowRequest extends BaseApiRequest<TuanList> {

    public GetTuanTomorrowRequest() {
        setApiMethod("minebex.tuan.tomorrow.get");
        setTarget(TuanList.class);
        setApiType(1);
        setSupportCache(false);
        setRequestType(RequestType.GET);
        setPage(1);
        setPageSize(10);

        // When there is no user info, the gender_age segment falls back to 0.
        MinebexUserInfo userInfo = MineBexApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            mUrlParams.put("gender_age", 0);
        } else {
            mUrlParams.put("gender_age", userInfo.mGenderAgeKey);
        }
    }

    @Override
    protected String getRestUrl() {
        // With the constructor defaults and no user, this gives REST_HOST_TUAN followed by
        // /tomorrow/1-10-0.html.
        return String.format("%s/tomorrow/%d-%d-%d.html", REST_HOST_TUAN, mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("gender_age"));
    }

    public GetTuanTomorrowRequest setPage(int page) {
        mUrlParams.put("page", page);
        // Only page 1 is flagged to use cached data for display, so calling setPage(2) after the
        // constructor's setPage(1) clears the flag.
        if (page == 1)
            setUseCacheForDisplay(true);
        else
            setUseCacheForDisplay(false);
        return this;
    }

    public GetTuanTomorrowRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
