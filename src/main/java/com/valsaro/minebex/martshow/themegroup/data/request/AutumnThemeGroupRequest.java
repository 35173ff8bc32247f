/*
 * Builds the request for one page of theme group items. Each setter stores a value in the
 * inherited mUrlParams map and returns this for chaining, and getRestUrl turns those values into a
 * dash-separated path.
 */
package com.valsaro.minebex.martshow.themegroup.data.request;

import android.util.Log;

import com.valsaro.minebex.martshow.themegroup.data.model.AutumnThemeGroupModel;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

public class AutumnThemeGroupRequest extends BaseApiRequest<AutumnThemeGroupModel> {
    public AutumnThemeGroupRequest() {
        setApiType(1);
        setApiMethod("minebex.theme.group.item.get");
    }

    @Override
    public String getRestUrl() {
        // Missing sort, cat_id and vids become empty segments: for theme 12, page 1, iid "5" and
        // nothing else, the path ends in item/12-1----5.html.
        String url = String.format(
                "%s/item/%d-%d-%s-%s-%s-%s.html",
                "http://sapi.shop.example/themegroup", mUrlParams.get("theme_id"), mUrlParams.get("page"),
                (mUrlParams.get("sort") == null ? "" : mUrlParams.get("sort")),
                (mUrlParams.get("cat_id") == null ? "" : mUrlParams.get("cat_id")),
                (mUrlParams.get("vids") == null ? "" : mUrlParams.get("vids")),
                mUrlParams.get("iid"));
        Log.i("ThemeGroupRequest", url);
        return url;
    }

    /**
     * theme_id and page are stored as Integer because getRestUrl formats them with %d.
     */
    public AutumnThemeGroupRequest setThemeId(int themeId) {
        mUrlParams.put("theme_id", themeId);
        return this;
    }

    public AutumnThemeGroupRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public AutumnThemeGroupRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public AutumnThemeGroupRequest setCatId(int catId) {
        mUrlParams.put("cat_id", catId);
        return this;
    }

    public AutumnThemeGroupRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    // 根据属性VIDS筛选
    public AutumnThemeGroupRequest setVids(List<Integer> vids) {
        // Joins the ids with underscores and then drops the trailing one, so [3, 7] builds "3_7_"
        // and then "3_7"; a null or empty list stores an empty string.
        String param = "";
        if (vids != null && vids.size() > 0) {
            for (Integer vid : vids) {
                param += String.valueOf(vid.intValue()) + "_";
            }
            param = param.substring(0, param.length() - 1);
        }
        Log.i("GetMartShowItemRequest", "vids: " + param);
        mUrlParams.put("vids", param);
        return this;
    }

}
