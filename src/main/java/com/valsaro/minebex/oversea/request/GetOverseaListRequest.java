/*
 * Builds a GET request for a paged brand list. The path comes either from a fixed pattern of page,
 * page_size, begin, end, cat and gender_age, or from a caller-set customUrl template. Defaults are
 * page 1, page_size 20, cat "all", and zero for begin, end and gender_age.
 */
package com.valsaro.minebex.oversea.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OverseaList;

public class GetOverseaListRequest extends BaseApiRequest<OverseaList> {

    public GetOverseaListRequest() {
        setApiType(1);
        setApiMethod("minebex.oversea.brand.get");
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        mUrlParams.put("page_size", 20);
        mUrlParams.put("cat", "all");
        mUrlParams.put("begin", 0);
        mUrlParams.put("end", 0);
        setGenderAge(0);
    }

    /**
     * Optional template. When it is non-empty, it replaces the fixed path and receives page,
     * page_size and gender_age as format arguments, in that order.
     */
    public String customUrl;

    @Override
    public String getRestUrl() {
        if (!TextUtils.isEmpty(customUrl)) {
            // The "gender_age" text becomes a %d, so the third argument fills it. customUrl itself
            // is overwritten, so the rewrite only happens on the first call.
            if (customUrl.contains("gender_age")) {
                customUrl = customUrl.replace("gender_age", "%d");
            }
            return String.format(customUrl, mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("gender_age"));
        } else {
            return String.format("http://sapi.shop.example/oversea/brand/%d-%d-%d-%d-%s-%d.html", mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("begin"), mUrlParams.get("end"), mUrlParams.get("cat"), mUrlParams.get("gender_age"));
        }
    }

    public final GetOverseaListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetOverseaListRequest setGenderAge(int ageKey) {
        mUrlParams.put("gender_age", ageKey);
        return this;
    }
}
