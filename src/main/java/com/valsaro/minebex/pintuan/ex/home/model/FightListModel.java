/*
 * Holds one page of the group-buy feed as parsed by Gson: a total count, whether more pages
 * follow, the entries, the page number and size, and page-level tracking data.
 */
package com.valsaro.minebex.pintuan.ex.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbautumn.model.AutumnModel;

import java.util.List;

public class FightListModel extends AutumnModel {
    @SerializedName("count")
    public int count;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("items")
    public List<FightItemModel> items;
    @SerializedName("page")
    public int page;
    @SerializedName("page_size")
    public int pageSize;
    /**
     * Starts as "default", the same fallback FightItemModel returns for item track data.
     */
    @SerializedName("page_track_data")
    public String page_track_data = "default";

}
