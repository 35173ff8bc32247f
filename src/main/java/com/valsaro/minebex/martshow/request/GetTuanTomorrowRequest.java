/*
 * Builds the GET request for the tomorrow tuan list, whose reply parses into TuanList. The
 * constructor seeds page 1, a page size of 30 and the user's gender_age key into mUrlParams. The
 * setters change that same map, and getRestUrl reads it when it forms the URL.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.TuanList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取开团明日列表
 */
public class GetTuanTomorrowRequest extends BaseApiRequest<TuanList> {

    public GetTuanTomorrowRequest(){
        setApiMethod("minebex.tuan.tomorrow.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(30);
        MinebexUserInfo minebexInfo = UserManager.getUser();
        // With no logged-in user, gender_age is sent as 0, so the parameter is always present.
        if (minebexInfo == null) {
            mUrlParams.put("gender_age", 0);
        } else {
            mUrlParams.put("gender_age", minebexInfo.mGenderAgeKey);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // Page and page size fill the two %d slots in order. For example, page 2 with size 30
        // gives .../search_by_tag/2-30-tomorrow---.html.
        return String.format("%s/search_by_tag/%d-%d-tomorrow---.html", "http://sapi.mall.example/martgoods/tuan",
                mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("tomorrow"));
    }

    /**
     * Returns this so that calls chain, as the fragment does with
     * setPage(...).setRequestListener(...).
     */
    public GetTuanTomorrowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanTomorrowRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
