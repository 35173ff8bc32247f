/*
 * Loads recommended-item HTML data for one item through a path URL built from the iid and an
 * optional gender_age value.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.PreferenceData;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetPrefRequest extends BaseApiRequest<PreferenceData> {

    final private static String PRFE_METHOD = "minebex.item.recom.html.get";

    public GetPrefRequest() {
        setApiMethod(PRFE_METHOD);
        setApiType(1);
    }


    @Override
    public String getRestUrl() {
        // gender_age falls back to 0 when it is unset, so setId(7) alone gives
        // /recom_html/7-0.html. iid has no such default and must be set.
        return String.format("http://sapi.mall.example/item" + "/recom_html/%d-%d.html",
                mUrlParams.get("iid"), mUrlParams.get("gender_age") == null ? 0 : mUrlParams.get("gender_age")
        );
    }


    public GetPrefRequest setId(int id) {
        mUrlParams.put("iid", id);
        return this;
    }

    public GetPrefRequest setGenderAge(int mGenderAge) {
        mUrlParams.put("gender_age", mGenderAge);
        return this;
    }

}
