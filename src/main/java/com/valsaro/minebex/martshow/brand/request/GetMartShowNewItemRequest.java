/*
 * Builds a request on minebex.martshow.item.get whose REST path fixes every slot except event id
 * and page, with minebex_new_item in the tag slot and zeros or empty text elsewhere.
 */
package com.valsaro.minebex.martshow.brand.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetMartShowNewItemRequest extends BaseApiRequest<MartItemList> {

    public GetMartShowNewItemRequest() {
        setApiMethod("minebex.martshow.item.get");
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Takes a String that is formatted with %s, so an unset event id prints null in the first
     * slot.
     */
    public GetMartShowNewItemRequest withEventId(String eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    /**
     * 数据页数
     */
    public GetMartShowNewItemRequest withPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }


    @Override
    public String getRestUrl() {
        // A null user is handled here: no user_label is added, and gender_age keeps whatever value
        // is already stored.
        MinebexUserInfo user = UserManager.getUser();
        String tag = null;
        if (user != null) {
            tag = user.mUserLabel;
            // getRestUrl writes gender_age into mUrlParams itself, so each call refreshes it from
            // the current user.
            mUrlParams.put("gender_age", user.mGenderAgeKey);
        }
        // Only event_id and page vary. Page 2 of event "5" gives
        // .../item/v3/5-2-0--0-minebex_new_item-0-0--0.html.
        String result = String.format("%s/item/v3/%s-%d-%d-%s-%d-%s-%d-%d-%s-%d.html?%s%s",
                "http://sapi.mallapp.example/martshow", mUrlParams.get("event_id"), mUrlParams.get("page"),
                0, "", 0, "minebex_new_item", 0, 0, "", 0,
                mUrlParams.get("gender_age") == null ? "" : "gender_age=" + mUrlParams.get("gender_age"),
                tag == null ? "" : "&user_label=" + tag);
        return result;
    }
}
