/*
 * Paged request for the martshow new list. Page and gender_age_key are kept in mUrlParams and
 * formatted into the REST path together with the user's tag, and both setters return this so they
 * can be chained.
 */
package com.valsaro.minebex.martshow.firstpage.request;

import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItemList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetMartShowNewRequest extends BaseApiRequest<MartShowFirstPageItemList> {

    public GetMartShowNewRequest() {
        setApiMethod("minebex.martshow.new.get");
        setApiType(1);
        // Default key so the URL has a value even when setGenderAgeKey is never called.
        mUrlParams.put("gender_age_key", 0);
    }

    @Override
    protected String getRestUrl() {
        int usertag = UserTagManager.getInstance().getUserTag();
        // Negative tags are clamped to 0 so the path segment is never negative.
        if (usertag < 0)
            usertag = 0;
        // For example, page 2, key 0 and tag 5 give the path /new/2-0-5.html. The page comes only
        // from setPage.
        return String.format("%s/new/%d-%d-%d.html", "http://api.example/martshow", mUrlParams.get("page"), mUrlParams.get("gender_age_key"), usertag);
    }

    public GetMartShowNewRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMartShowNewRequest setGenderAgeKey(int genderAgeKey) {
        mUrlParams.put("gender_age_key", genderAgeKey);
        return this;
    }
}
