/*
 * Gson model for the VIP selection section: a title header, the list of typed rows, and a page
 * track string.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipSelect extends MineBexBaseModel{
    /**
     * Plain Gson holder for the section's title icon and title text.
     */
    @SerializedName("item_header")
    public TitleHeader mTitleHeader;
    @SerializedName("item_lists")
    public List<VipSelectItem> mVipSelectItems;
    /**
     * Starts as "defaut" and is replaced when the JSON supplies "page_track_data".
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "defaut";

    /**
     * Unlike the other models, this class does not extend MineBexBaseModel.
     */
    public static class TitleHeader {
        @SerializedName("title_icon")
        public String titleIcon;
        @SerializedName("title")
        public String title;
    }
}
