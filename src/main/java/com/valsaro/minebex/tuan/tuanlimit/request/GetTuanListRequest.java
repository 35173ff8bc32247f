/*
 * Builds the tuan goods list request for one category, keeping page, time and tuan id as URL
 * parameters that getRestUrl folds into a dash-separated path. The setters return this so they can
 * be chained after construction.
 */
package com.valsaro.minebex.tuan.tuanlimit.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;

public class GetTuanListRequest extends BaseApiRequest<TuanLimitPageModel> {

    public GetTuanListRequest(String catId) {
        setApiMethod("minebex.martgoods.tuan.get.v2");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("cat", catId);
        // Page defaults to 0 so the URL always has a page segment.
        setPage(0);
    }

    public final GetTuanListRequest setTime(String time) {
        mUrlParams.put("time", time);
        return this;
    }

    public final GetTuanListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetTuanListRequest setTuanId(String tuanId) {
        mUrlParams.put("tuanId", tuanId);
        return this;
    }

    @Override
    public String getRestUrl() {
        // A missing cat, tuanId or time becomes an empty segment: page 2, cat "3" and nothing else
        // give tuan_v2/2-3---5.html.
        return String.format("%s/martgoods/tuan_v2/%s-%s-%s-%s-5.html", "http://api.shop.example",
                mUrlParams.get("page"), mUrlParams.get("cat") == null ? "" : mUrlParams.get("cat"),
                mUrlParams.get("tuanId") == null ? "" : mUrlParams.get("tuanId"), mUrlParams.get("time") == null ? "" : mUrlParams.get("time"));
    }
}
