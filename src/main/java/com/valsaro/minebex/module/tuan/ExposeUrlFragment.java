/*
 * Loads its list from the URL in the api_url argument instead of the built-in query, and reports
 * the id of the last visible item.
 */
package com.valsaro.minebex.module.tuan;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.module.tuan.request.GetTuanListRequest;

import java.util.HashMap;
import java.util.Map;

public class ExposeUrlFragment extends LimitPageFragment {
    @Override
    protected void refresh() {
    }

    @Override
    protected GetTuanListRequest buildRequest() {
        // Returns null while a request is still running; the URL request only gets the user's
        // gender-age key added.
        if (request != null && !request.isFinished) {
            return null;
        }
        request = new GetTuanListRequest(getArguments().getString("api_url"));
        MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
        if (user != null) {
            request.setGenderAge(user.mGenderAgeKey);
        }
        return request;
    }

    public void trackShow(String tabname) {
        // Nothing is reported when no id is available.
        String ids = super.getLastVisibleItemId();
        if (ids != null) {
            Map<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("page", getClass().getSimpleName());
            attrs.put("tab", tabname);
            attrs.put("ids", ids);

            AnalyseManager.getInstance().trackEvent("list_show", attrs);
        }
    }
}
