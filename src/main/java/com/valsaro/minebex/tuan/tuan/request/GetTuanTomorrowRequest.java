/*
 * Builds a paged GET request for the next-day preview list, parsed into TuanLimitedList. The
 * constructor sets the API settings, starts at page 1 with 30 items and adds the user's gender_age
 * key. getRestUrl then puts the current page and page size into the path.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;

/**
 * 获取明日预告列表
 *
 */
public class GetTuanTomorrowRequest extends BaseApiRequest<TuanLimitedList> {

    public GetTuanTomorrowRequest() {
        setApiMethod("minebex.tuan.tomorrow.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(30);
        MinebexUserInfo minebexUserInfo = AccountManager.getUserInfo();
        // With no user info, the gender_age parameter is sent as 0 instead of a user key.
        if (minebexUserInfo == null) {
            mUrlParams.put("gender_age", 0);
        } else {
            mUrlParams.put("gender_age", minebexUserInfo.mGenderAgeKey);
        }
    }

    @Override
    protected String getRestUrl() {
        // Reads page and page_size each time it runs, so calling setPage(2) after construction
        // gives a path ending in 2-30-tomorrow---.html.
        return String.format("%s/search_by_tag/%d-%d-tomorrow---.html", "http://sapi.mall.example/martgoods/tuan",
                mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetTuanTomorrowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanTomorrowRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
