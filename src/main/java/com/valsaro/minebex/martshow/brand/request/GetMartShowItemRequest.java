/*
 * Builds the item-list request for minebex.martshow.item.get. Each with* setter writes one
 * mUrlParams key and returns this so calls chain, and getRestUrl later reads those keys into a
 * hyphen-separated REST path plus a short query string. withTag and setCat both write mTag, so the
 * later call decides that slot. gender_age, brand_id and sort_type reach only the query, never the
 * path.
 */
package com.valsaro.minebex.martshow.brand.request;

import android.util.Log;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

public class GetMartShowItemRequest extends BaseApiRequest<MartItemList> {

    public GetMartShowItemRequest() {
        setApiMethod("minebex.martshow.item.get");
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetMartShowItemRequest withItemId(int itemId) {
        // Fills the eighth path slot; if it is never set, getRestUrl prints null there.
        mUrlParams.put("iid", itemId);
        return this;
    }

    public GetMartShowItemRequest withEventId(int eventId) {
        // Fills the first path slot; without it the path begins .../item/v3/null-.
        mUrlParams.put("event_id", eventId);
        return this;
    }

    /**
     * 是否过滤掉售完商品
     */
    public GetMartShowItemRequest withFilterSellout(boolean isFilter) {
        // true is stored as 1 and false as 0; if this is never called, getRestUrl writes 0, the
        // same as false.
        mUrlParams.put("filter_sellout", (isFilter ? 1 : 0));
        return this;
    }

    /**
     * 商品排序
     */
    public GetMartShowItemRequest withSort(String sort) {
        // Goes as given into the fourth path slot; if unset, the slot is left empty.
        mUrlParams.put("sort", sort);
        return this;
    }

    /**
     * 数据页数
     */
    public GetMartShowItemRequest withPage(int page) {
        // Second path slot; unset, it prints null, as does page_size in the third slot.
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 每页数据条数
     */
    public GetMartShowItemRequest withPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * The caller's source (track) id; it fills the mTag path slot.
     */
    public GetMartShowItemRequest withTag(int tag) {
        // Stored as an Integer; getRestUrl formats mTag with %s, so both this int and setCat's
        // String fit the slot.
        mUrlParams.put("mTag", tag);
        return this;
    }

    /**
     * The category key of a category's brand page (its "cat_params"); it fills the mTag path slot.
     */
    public GetMartShowItemRequest setCat(String cat) {
        // Overwrites any value put by withTag, and withTag overwrites this one, because both use
        // the mTag key.
        mUrlParams.put("mTag", cat);
        return this;
    }

    public GetMartShowItemRequest withCatId(int catId) {
        // Seventh path slot; if unset, getRestUrl writes 0 there.
        mUrlParams.put("cat_id", catId);
        return this;
    }

    public GetMartShowItemRequest withVids(List<Integer> vids) {
        // Joins ids with '_': [12, 34, 5] becomes "12_34_5_" in the loop, then the trailing '_' is
        // cut to give "12_34_5".
        String stringVids = "";
        // A null or empty list skips the join and stores an empty string, which leaves the ninth
        // path slot empty.
        if (vids != null && vids.size() > 0) {
            for (Integer vid : vids) {
                stringVids += String.valueOf(vid.intValue()) + '_';
            }
            stringVids = stringVids.substring(0, stringVids.length() - 1);
        }
        Log.i("GetMartShowItemRequest", "vids: " + stringVids);
        mUrlParams.put("vids", stringVids);
        return this;
    }

    /**
     * The brand and sort type go into the query (the REST path has no slot for them).
     */
    public GetMartShowItemRequest withBrandId(int brandId) {
        // Added as &brand_id=<id> after the path; if never set, no brand_id appears.
        mUrlParams.put("brand_id", brandId);
        return this;
    }

    /**
     * Added as &sort_type=<value>; omitted when never set.
     */
    public GetMartShowItemRequest withSortType(int sortType) {
        mUrlParams.put("sort_type", sortType);
        return this;
    }

    public GetMartShowItemRequest withGenderAge(int genderAge) {
        // Printed as gender_age=<value> directly after '?', while the later query parts each carry
        // their own leading '&'.
        mUrlParams.put("gender_age", genderAge);
        return this;
    }

    /**
     * 添加diy_cateid
     */
    public GetMartShowItemRequest withDiyCateId(int diy_cateid) {
        // Fills the last path slot; if unset, it prints null there.
        mUrlParams.put("diy_cateid", diy_cateid);
        return this;
    }

    /**
     * With only event 7, page 1 and page size 20 set and a null user label, this returns
     * .../item/v3/7-1-20--0--0-null--null.html? with an empty query.
     */
    @Override
    public String getRestUrl() {
        // The user label is read on every call and appended as &user_label= only when it is
        // non-null.
        MinebexUserInfo user = UserManager.getUser();
        // Path slots are
        // event_id-page-page_size-sort-filter_sellout-mTag-cat_id-iid-vids-diy_cateid, so any
        // reordering changes the URL. An unset event_id, page, page_size, iid or diy_cateid prints
        // "null" through %d. mTag is set by withTag only. gender_age follows '?' directly, and
        // user_label, brand_id and sort_type are appended with '&'.
        String result = String.format("%s/item/v3/%d-%d-%d-%s-%d-%s-%d-%d-%s-%d.html?%s%s%s%s",
                "http://sapi.mallapp.example/martshow", mUrlParams.get("event_id"), mUrlParams.get("page"),
                mUrlParams.get("page_size"), mUrlParams.get("sort") == null ? "" : mUrlParams.get("sort"),
                mUrlParams.get("filter_sellout") == null ? 0 : mUrlParams.get("filter_sellout"),
                mUrlParams.get("mTag") == null ? "" : mUrlParams.get("mTag"),
                mUrlParams.get("cat_id") == null ? 0 : mUrlParams.get("cat_id"),
                mUrlParams.get("iid"), mUrlParams.get("vids") == null ? "" : mUrlParams.get("vids"),
                mUrlParams.get("diy_cateid"),
                mUrlParams.get("gender_age") == null ? "" : "gender_age=" + mUrlParams.get("gender_age"),
                user.mUserLabel == null ? "" : "&user_label=" + user.mUserLabel,
                mUrlParams.get("brand_id") == null ? "" : "&brand_id=" + mUrlParams.get("brand_id"),
                mUrlParams.get("sort_type") == null ? "" : "&sort_type=" + mUrlParams.get("sort_type"));
        // Logs the whole URL, query included, at info level before returning it.
        Log.i("GetMartShowItemRequest", result);
        return result;
    }
}
