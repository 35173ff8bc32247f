/*
 * Fetches the online big-brand list as MartShowList through a formatted path rather than query
 * parameters. The constructor seeds every path value in mUrlParams, the chainable setters
 * overwrite them, and getRestUrl reads them back into the path.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.MartShowList;

public class GetBigBrandOnlineRequest extends BaseApiRequest<MartShowList> {

    /**
     * Rest参数准备
     */
    public GetBigBrandOnlineRequest() {
        setApiMethod("minebex.bigbrand.get");
        setTarget(MartShowList.class);
        mApiType = 1;

        // 准备好所有参数，用于注入
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 10);
        // {page}-{limit}-{begin}-{end}.html
        mUrlParams.put("begin", 0);
        mUrlParams.put("end", 0);
        // The user is read once, at construction, so a later change of user does not alter this
        // request's gender_age.
        MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
        // When getUserInfo returns null, gender_age falls back to 0 so the %d slot is never empty.
        if (user == null) {
            mUrlParams.put("gender_age", 0);
        } else {
            mUrlParams.put("gender_age", user.mGenderAgeKey);
        }
    }

    @Override
    public String getRestUrl() {
        // The path order is page, page_size, begin, end, gender_age, and each value must stay an
        // Integer for its %d slot, so the defaults give <host>/1-10-0-0-<gender_age>.html.
        return String.format("%s/%d-%d-%d-%d-%d.html", REST_HOST_BIGBRAND_ONLINE,
                mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("begin"), mUrlParams.get("end"), mUrlParams.get("gender_age"));
    }

    public GetBigBrandOnlineRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetBigBrandOnlineRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetBigBrandOnlineRequest setBegin(int begin) {
        mUrlParams.put("begin", begin);
        return this;
    }

    public GetBigBrandOnlineRequest setEnd(int end) {
        mUrlParams.put("end", end);
        return this;
    }
}
