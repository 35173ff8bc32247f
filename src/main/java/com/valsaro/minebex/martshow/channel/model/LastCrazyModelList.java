/*
 * Holds one page of the last-rush or forecast listing as read by Gson. It carries paging fields,
 * the list of shows, a count, tracking data and the title and subtitle of a short tip. Both kinds
 * of LastCrazyRequest parse into it.
 */
package com.valsaro.minebex.martshow.channel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LastCrazyModelList extends MineBexBaseModel {

    @Expose
    @SerializedName("has_more")
    public int has_more; //是否还有下一页

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("martshows")
    public List<MartShowFirstPageItem> mMartShows;

    //数量
    @Expose
    @SerializedName("count")
    public int mCount;

    @SerializedName("page_track_data")
    public String page_track_data = "";

    @Expose
    @SerializedName("today_tip_title")
    public String todayTipTitle;//	当前一段话标题
    @Expose
    @SerializedName("today_tip_subtitle")
    public String todayTipSubTitle;// 		当前一段话内容

}
