/*
 * Gson-mapped recommendation page with an id, a title and items that feed the paging base class.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class GetMineRecommendList extends PageModel<RecomendItem> {
    @SerializedName("recom_id")
    public String mId;

    @SerializedName("recom_title")
    public String mTitle;

    @SerializedName("recom_items")
    public List<RecomendItem> mRecList;

    @Override
    public List<RecomendItem> getList() {
        return mRecList;
    }
}
