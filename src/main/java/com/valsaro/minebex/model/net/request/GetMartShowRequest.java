/*
 * Lists mart shows as OverSeaMartShowList through a formatted path. The constructor seeds all five
 * path values, so getRestUrl works even when no setter is called, and the setters overwrite single
 * values.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.module.oversea.model.OverSeaMartShowList;

public class GetMartShowRequest extends BaseApiRequest<OverSeaMartShowList> {

    public GetMartShowRequest() {
        setApiMethod("minebex.martshow.get");
        setTarget(OverSeaMartShowList.class);
        mApiType = 1;

        // 准备好所有参数，用于注入
        mUrlParams.put("period", "-");
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 10);
        mUrlParams.put("gender_age_key", 0);
        mUrlParams.put("oversea", 0);
    }

    @Override
    public String getRestUrl() {
        // The defaults give <host>/1-10---0-0.html in the order page, page_size, period,
        // gender_age_key, oversea.
        return String.format("%s/%d-%d-%s-%d-%d.html", REST_HOST_MARTSHOW,
                mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("period"), mUrlParams.get("gender_age_key"), mUrlParams.get("oversea"));
    }

    public GetMartShowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMartShowRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * 设置时间段
     */
    public GetMartShowRequest setPeriod(String period) {
        mUrlParams.put("period", period);
        return this;
    }

    //gender_age_key
    public GetMartShowRequest setGenderAgeKey(int genderAge) {
        mUrlParams.put("gender_age_key", genderAge);
        return this;
    }

    /**
     * 设置包含海淘专场
     * @return request
     */
    public GetMartShowRequest setHasOverSea() {
        // This can only turn the flag on, since nothing here sets oversea back to 0.
        mUrlParams.put("oversea", 1);
        return this;
    }
}
