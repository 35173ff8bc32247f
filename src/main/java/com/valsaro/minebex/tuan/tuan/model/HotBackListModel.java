/*
 * Gson model of one page of hot-back items with a has-more flag, a header message and page
 * tracking data. getList hands the items out through the ListModel interface, so generic list code
 * can read them.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class HotBackListModel extends PagedModel implements ListModel<HotBackItemModel> {
    @Expose
    @SerializedName("hotback_items")
    public List<HotBackItemModel> mHotBackItems;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    // 头部提示信息
    @Expose
    @SerializedName("header_message")
    public String mHeaderMessage;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    /**
     * Returns the parsed list as it is, which stays null if the response had no hotback_items key.
     */
    @Override
    public List<HotBackItemModel> getList() {
        return mHotBackItems;
    }
}
