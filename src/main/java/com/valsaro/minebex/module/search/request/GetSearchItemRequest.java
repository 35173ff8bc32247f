/*
 * Builds the item search call, parsed as SearchItemList. The setters store values in mUrlParams.
 * getRestUrl folds nine of them into a dash-separated path and then appends at most one query
 * parameter. The keyword, channel, option, source and target setters switch the API type from 1 to
 * 0.
 */
package com.valsaro.minebex.module.search.request;

import android.util.Log;

import com.valsaro.minebex.module.search.model.SearchItemList;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

public class GetSearchItemRequest extends BaseApiRequest<SearchItemList> {

    public GetSearchItemRequest() {

        setApiMethod("minebex.item.search");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // Fills the nine path slots in order. Page, page size and filter_sellout go through %d, so
        // each must be an Integer, and an unset one prints "null". Unset text slots become empty.
        // Example: page 1, size 20, sort "hot" and filter 0 give 1-20-hot--0----.html.
        String url = String.format("%s/search/%d-%d-%s-%s-%d-%s-%s-%s-%s.html", "http://api.store.example/item",
                mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("sort") == null ? "" : mUrlParams.get("sort"),
                mUrlParams.get("cat") == null ? "" : mUrlParams.get("cat"),
                mUrlParams.get("filter_sellout"),
                mUrlParams.get("brand_ids") == null ? "" : mUrlParams.get("brand_ids"),
                mUrlParams.get("cat_ids") == null ? "" : mUrlParams.get("cat_ids"),
                mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age"),
                mUrlParams.get("limit_channels") == null ? "" : mUrlParams.get("limit_channels"));
        // Logs only the path, because the query part is appended after this call.
        Log.i("GetSearchItemRequst", url);
        //搜索type
        if (mUrlParams.get("key_word") != null) {//关键词
            url += "?keyword=" + mUrlParams.get("key_word");
        } else if (mUrlParams.get("channel_type") != null) {//频道
            url += "?channelType=" + mUrlParams.get("channel_type");
        } else if (mUrlParams.get("option") != null) {//其他
            url += "?option=" + mUrlParams.get("option");
        }
        return url;
    }

    public GetSearchItemRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public GetSearchItemRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetSearchItemRequest setPage(int i) {
        mUrlParams.put("page", i);
        return this;
    }

    public GetSearchItemRequest setPageSize(int i) {
        mUrlParams.put("page_size", i);
        return this;
    }

    public GetSearchItemRequest setFilterSellout(int i) {
        mUrlParams.put("filter_sellout", i);
        return this;
    }

    public GetSearchItemRequest setKeyword(String i) {
        // Switches the API type from the constructor's 1 to 0; no setter here sets it back.
        setApiType(0);
        mUrlParams.put("keyword", i);
        return this;
    }

    public GetSearchItemRequest setChannelType(String i) {
        setApiType(0);
        mUrlParams.put("channel_type", i);
        return this;
    }

    public GetSearchItemRequest setOption(String i) {
        setApiType(0);
        mUrlParams.put("option", i);
        return this;
    }

    public GetSearchItemRequest setSource(String source) {
        setApiType(0);
        mUrlParams.put("source", source);
        return this;
    }

    public GetSearchItemRequest setBrandIds(List<Integer> brand_ids) {
        // Joins the ids with underscores. For example, [3, 15, 8] builds "3_15_8_", and the
        // substring drops the last underscore. A null element fails when it is unboxed to int.
        String str = "";
        if (brand_ids != null && brand_ids.size() > 0) {
            for (int brand_id : brand_ids) {
                str += String.valueOf(brand_id) + "_";
            }

            str = str.substring(0, str.length() - 1);
        }
        mUrlParams.put("brand_ids", str);
        // A null or empty list replaces the empty string with the Integer 0, so the brand slot
        // shows 0.
        if (brand_ids == null || brand_ids.size() <= 0)
            mUrlParams.put("brand_ids", 0);
        return this;
    }

    public GetSearchItemRequest setTarget(String target) {
        setApiType(0);
        mUrlParams.put("target", target);
        return this;
    }

    public GetSearchItemRequest setCatIds(List<Integer> cat_ids) {
        // Same joining as setBrandIds; for example, [7] gives "7", and a null or empty list ends
        // as 0 in the category slot.
        String str = "";
        if (cat_ids != null && cat_ids.size() > 0) {
            for (int cat_id : cat_ids) {
                str += String.valueOf(cat_id) + "_";
            }

            str = str.substring(0, str.length() - 1);
        }
        mUrlParams.put("cat_ids", str);
        if (cat_ids == null || cat_ids.size() <= 0)
            mUrlParams.put("cat_ids", 0);
        return this;
    }

    public GetSearchItemRequest setLimitFlag(String limitFlag) {
        mUrlParams.put("limit_flag", limitFlag);
        return this;
    }

    public GetSearchItemRequest setLimitChannels(String limit_channels) {
        mUrlParams.put("limit_channels", limit_channels);
        return this;
    }

    public GetSearchItemRequest setGenderAge(int genderAge) {
        // Stored as a String; for example, 2 becomes "2".
        mUrlParams.put("gender_age", "" + genderAge);
        return this;
    }

}
