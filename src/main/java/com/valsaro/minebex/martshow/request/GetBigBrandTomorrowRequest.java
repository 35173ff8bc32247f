/*
 * Builds the paged request for the API method minebex.martshow.tommorrow.get, parsed into a
 * MartShowList. The constructor sets page 1, page size 10 and the user's gender-age key, or 0 when
 * there is no user. getRestUrl joins the three into the path, so page 2, size 10 and key 0 give a
 * path ending in 2-10-0.html. The setters return this for chaining.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.MartShowList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetBigBrandTomorrowRequest extends BaseApiRequest<MartShowList>{

    public GetBigBrandTomorrowRequest() {
        setApiMethod("minebex.martshow.tommorrow.get");
        setApiType(1);
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 10);

        MinebexUserInfo userInfo = UserManager.getUser();
        if (userInfo == null) {
            mUrlParams.put("gender_age", 0);
        } else {
            mUrlParams.put("gender_age", userInfo.mGenderAgeKey);
        }
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/%d-%d-%d.html", "http://api.shop.example/bigbrand/tomorrow",
                mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("gender_age"));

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
