/*
 * Builds the item-page URL for one mart show, decoded into MartShowItemList, with caching off.
 * Setters only store values in mUrlParams. getRestUrl reads them all at call time, together with
 * the current user's label, and forms path segments plus a query string.
 */
package com.valsaro.minebex.model.net.request;

import android.util.Log;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.MartShowItemList;

import java.util.List;

public class GetMartShowItemRequest extends BaseApiRequest<MartShowItemList> {

    public GetMartShowItemRequest() {
        setApiMethod("minebex.martshow.item.get");
        setTarget(MartShowItemList.class);
        setSupportCache(false);
        mApiType = 1;

    }

    @Override
    public String getRestUrl() {
        // The user is fetched on every call, so the label reflects whoever is current when the URL
        // is built.
        MinebexUserInfo user  = MineBexApplication.getApp().getUserInfo();
        // event_id, page, page_size and iid have no null guard, and an unset one prints "null" in
        // its slot, while sort, tag and vids default to "" and filter_sellout and cat_id to 0. For
        // example, event 5, page 1, size 20 and iid 7 give <host>/item/5-1-20--0--0-7-.html?, with
        // "gender_age=N" and "&user_label=L" appended only when each is present.
        String url = String.format("%s/item/%d-%d-%d-%s-%d-%s-%d-%d-%s.html?%s%s", REST_HOST_MARTSHOW,
                mUrlParams.get("event_id"), mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("sort") == null ? "" : mUrlParams.get("sort") , mUrlParams.get("filter_sellout") == null ? 0 : mUrlParams.get("filter_sellout") ,
                mUrlParams.get("mTag") == null ? "" :  mUrlParams.get("mTag") , mUrlParams.get("cat_id") == null ? 0 : mUrlParams.get("cat_id"),
                mUrlParams.get("iid"), mUrlParams.get("vids") == null ? "" : mUrlParams.get("vids"),
                mUrlParams.get("gender_age") == null  ? "" : "gender_age=" + mUrlParams.get("gender_age"),
                user == null || user.mUserLabel == null ? "" : "&user_label=" + user.mUserLabel);
        Log.i("GetMartShowItemRequest", url);
        return url;
    }

    public GetMartShowItemRequest setId(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetMartShowItemRequest setEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    public GetMartShowItemRequest setFilterSellout(boolean filterSellout) {
        // The path slot is %d, so the boolean is stored as 1 or 0.
        mUrlParams.put("filter_sellout", filterSellout ? 1 : 0);
        return this;
    }

    public GetMartShowItemRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public GetMartShowItemRequest setTag(String tag) {
        // Stored under the key "mTag", which getRestUrl reads by the same name.
        mUrlParams.put("mTag", tag);
        return this;
    }

    public GetMartShowItemRequest setPage(int page) {
        mUrlParams.put("page", page);
        // Only page 1 enables cache for display, and every later page turns it off again.
        if (page == 1) {
            setUseCacheForDisplay(true);
        } else {
            setUseCacheForDisplay(false);
        }
        return this;
    }

    public GetMartShowItemRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetMartShowItemRequest setCatId(int catId) {
        mUrlParams.put("cat_id", catId);
        return this;
    }

    public GetMartShowItemRequest setVids(List<Integer> vids) {
        String vidString = "";
        // The ids are joined with underscores and the trailing one is cut, so [3, 8] gives "3_8".
        // A null or empty list stores "", which keeps the slot empty rather than "null".
        if (vids != null && vids.size() > 0) {
            for (int vid : vids) {
                vidString += String.valueOf(vid) + "_";
            }
            vidString = vidString.substring(0, vidString.length() - 1);
        }
        Log.i("GetMartShowItemRequest", "vids: "+vidString);
        mUrlParams.put("vids", vidString);
        return this;
    }

    public GetMartShowItemRequest setGenderAge(int genderAge) {
        mUrlParams.put("gender_age", genderAge);
        return this;
    }
}
