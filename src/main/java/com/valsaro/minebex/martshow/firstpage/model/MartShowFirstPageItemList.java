/*
 * Gson-mapped page of the street-browsing list: paging counters, the MartShowFirstPageItem
 * entries, the large image size and three ComboTitleModel headers. Serialising back to JSON gives
 * an empty string whenever the list holds no entries.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 逛街列表 model
 */
public class MartShowFirstPageItemList extends MineBexBaseModel {

    @SerializedName("page_track_data")
    public String page_track_data;

    /**
     * Delegates to the base serialisation only when mMartShows is non-null and has at least one
     * entry. A null or empty list yields "" instead of a JSON object, so callers get "" for a page
     * with no entries.
     */
    @Override
    public String toJsonString() {
        if (mMartShows != null && !mMartShows.isEmpty()) {
            return super.toJsonString();
        }
        return "";
    }

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Kept as an int read straight from the has_more key, not as a boolean.
     */
    @Expose
    @SerializedName("has_more")
    public int has_more;

    @Expose
    @SerializedName("martshows")
    public List<MartShowFirstPageItem> mMartShows;

    @Expose
    @SerializedName("newest_count")
    public int mNewCount;

    @Expose
    @SerializedName("display_circle_count")
    public int mIsShowCircleCount;

    /**
     * 大图宽度
     */
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    /**
     * 大图高度
     */
    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @SerializedName("last_get_title")
    public ComboTitleModel mAdvanceTitle;

    @SerializedName("martshows_title")
    public ComboTitleModel mContextTitle;

    /**
     * 热点
     */
    @SerializedName("hotspots_title")
    public ComboTitleModel mHotSpotTitle;

    @SerializedName("newtip_title")
    public String newTipTitle;
}
