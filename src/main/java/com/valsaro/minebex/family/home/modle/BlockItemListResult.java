/*
 * Parses one page of travel listings together with the page's title, tab switcher entries and
 * filter selections. getList exposes "travel_items" through ListModel, so generic list code can
 * read the page's rows without knowing this type.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class BlockItemListResult extends PagedModel implements ListModel<TravelListItem> {
    @Expose
    @SerializedName("has_more")
    public int mHasMore;    //1:有更多


    @Expose
    @SerializedName("title")//上方标题
    public String mTitle;

    @Expose
    @SerializedName("tabs")//顶部切换卡
    public List<TabItem> mTabs;

    @Expose
    @SerializedName("selection")//筛选
    public List<SelectionItem> mSelection;

    @Expose
    @SerializedName("travel_items")
    public List<TravelListItem> mTravelItems;

    /**
     * Returns the parsed list itself, which is null when the response has no "travel_items".
     */
    @Override
    public List<TravelListItem> getList() {
        return mTravelItems;
    }
}
