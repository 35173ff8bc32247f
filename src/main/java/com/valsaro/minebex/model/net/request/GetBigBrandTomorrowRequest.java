/*
 * Fetches tomorrow's big-brand list as MartShowList through a formatted path. The constructor
 * seeds page 1, page size 10 and gender_age, setters overwrite page and size, and getRestUrl
 * formats them.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.MartShowList;

public class GetBigBrandTomorrowRequest extends BaseApiRequest<MartShowList> {

    /**
     * Rest参数准备
     */
    public GetBigBrandTomorrowRequest() {
        setApiMethod("minebex.martshow.tommorrow.get");
        setTarget(MartShowList.class);
        mApiType = 1;

        // 准备好所有参数，用于注入
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 10);
        MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();

        // A null user gives gender_age 0, and the user is read only at construction.
        if (user == null) {
            mUrlParams.put("gender_age", 0);
        } else {
            mUrlParams.put("gender_age", user.mGenderAgeKey);
        }
    }

    @Override
    public String getRestUrl() {
        // The defaults give <host>/1-10-<gender_age>.html, and every value must stay an Integer to
        // match %d.
        return String.format("%s/%d-%d-%d.html", REST_HOST_BIGBRAND_TOMORROW,
                mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("gender_age"));
    }

    public GetBigBrandTomorrowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetBigBrandTomorrowRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
