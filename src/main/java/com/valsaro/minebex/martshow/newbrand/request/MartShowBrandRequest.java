/*
 * Builds a GET-style request for a show's new-item list whose parameters are packed into the URL
 * path rather than sent as a query, and appends the signed-in user's label when one exists.
 */
package com.valsaro.minebex.martshow.newbrand.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.newbrand.model.MartShowBrandModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class MartShowBrandRequest extends BaseApiRequest<MartShowBrandModel> {

    public MartShowBrandRequest() {
        setApiMethod("minebex.martshow.item.new.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // Parameters come from mUrlParams, so they must be put there before the URL is built.
        // event_id, page and cat_id go through %d and so must be integer types. Absent sort and
        // vids become empty, and absent filter_sellout and cat_id become 0. For example, event_id
        // 12, page 1, iid "5" and nothing else gives ".../item/new/12-1--0-0-5-.html?".
        // UserSessionManager.getUserInfo() must not return null here, since its label is read
        // without a check.
        return String.format("%s/item/new/%d-%d-%s-%s-%d-%s-%s.html?%s%s",
                "http://sapi.shop.example/martshow",
                mUrlParams.get("event_id"), mUrlParams.get("page"),
                mUrlParams.get("sort") == null ? "" : mUrlParams.get("sort"),
                mUrlParams.get("filter_sellout") == null ? 0 : mUrlParams.get("filter_sellout"),
                mUrlParams.get("cat_id") == null ? 0 : mUrlParams.get("cat_id"),
                mUrlParams.get("iid"),
                mUrlParams.get("vids") == null ? "" : mUrlParams.get("vids"),
                mUrlParams.get("gender_age") == null ? "" : "gender_age=" + mUrlParams.get("gender_age"),
                userInfo.mUserLabel != null  ? "&user_label=" + userInfo.mUserLabel : "");
    }
}
