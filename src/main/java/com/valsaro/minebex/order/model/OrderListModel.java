/*
 * Carries one page of the order list: the page number, the total count, the order groups and
 * templates as raw JSON, an optional bottom tip and a more-pages flag.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderListModel extends MineBexBaseModel {

    @Expose
    @SerializedName("page")
    public int mCurentPage;

    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @Expose
    @SerializedName("templates")
    public JsonObject mTemplates;

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @SerializedName("bottom_tip")
    public BottomTipModel mBottomTip;

    /**
     * Starts at -1, which remains when the response omits has_more, so a missing flag differs from
     * an explicit 0.
     */
    @SerializedName("has_more")
    public int mHasMore = -1;

}
