/*
 * Builds a GET request for a brand's item list, keeping every query value in the inherited
 * mUrlParams map and turning them into a REST path only when getRestUrl is called. The constructor
 * seeds defaults of page 1, page_size 0, cat "all", sort "new" and filter_sellout 0. The chained
 * setters each overwrite one key before the request is sent. A cat value of "tomorrow" switches to
 * a shorter three-part path.
 */
package com.valsaro.minebex.oversea.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OverseaBrandItemList;

import java.util.List;

public class GetOverseaBrandItemRequest extends BaseApiRequest<OverseaBrandItemList> {


    public GetOverseaBrandItemRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.oversea.brand.item.get");
        setPage(1);
        mUrlParams.put("page_size", 0);
        mUrlParams.put("cat", "all");
        setSort("new");
        mUrlParams.put("filter_sellout", 0);
    }

    @Override
    public String getRestUrl() {
        // When cat is "tomorrow", only bid, page and page_size go into the path. Otherwise eight
        // values are joined with dashes, where an absent top_id or cids becomes 0 and an absent
        // vids becomes an empty string.
        if (TextUtils.equals(mUrlParams.get("cat").toString(), "tomorrow")) {
            return String.format("http://sapi.shop.example/oversea/brand/item/tomorrow/%d-%d-%d.html", mUrlParams.get("bid"), mUrlParams.get("page"), mUrlParams.get("page_size"));
        } else {
            return String.format("http://sapi.shop.example/oversea/brand/item/v2/%d-%d-%d-%s-%d-%d-%d-%s.html", mUrlParams.get("mid"), mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("sort"),
                    mUrlParams.get("filter_sellout"), mUrlParams.get("top_id") == null ? 0 : mUrlParams.get("top_id"), mUrlParams.get("cids") != null ? mUrlParams.get("cids") : 0, mUrlParams.get("vids") == null ? "" : mUrlParams.get("vids"));
        }
    }

    public final GetOverseaBrandItemRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public final GetOverseaBrandItemRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetOverseaBrandItemRequest setMid(int mId) {
        mUrlParams.put("mid", mId);
        return this;
    }

    public final GetOverseaBrandItemRequest setTopId(int topId) {
        mUrlParams.put("top_id", topId);
        return this;
    }

    public final GetOverseaBrandItemRequest setCids(int cIds) {
        mUrlParams.put("cids", cIds);
        return this;
    }

    /**
     * Joins the ids with underscores, so [3, 7, 12] gives "3_7_12". The loop leaves a trailing
     * underscore, which the substring removes. A null or empty list stores "", so the path ends
     * with an empty final segment.
     */
    public final GetOverseaBrandItemRequest setVids(List<Integer> vids) {
        String vid = "";
        if (vids != null && vids.size() > 0) {
            for (int i : vids) {
                vid += String.valueOf(i) + "_";
            }
            vid = vid.substring(0, vid.length() - 1);
        }
        mUrlParams.put("vids", vid);
        return this;
    }

}
