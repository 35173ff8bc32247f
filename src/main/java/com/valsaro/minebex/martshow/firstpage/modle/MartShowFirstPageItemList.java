/*
 * Gson model for one page of the first-page feed. It holds paging counters, the main list of
 * MartShowFirstPageItem entries, a preview list of OverseaMartShow and activity entries. It also
 * holds tip texts and images for the preview, last, today and new sections, plus main image size
 * and page track data. toJsonString returns an empty string when the main list is null or empty,
 * so a page without main entries serializes to nothing.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowFirstPageItemList extends MineBexBaseModel {

    @SerializedName("page")
    @Expose
    public int mPage;
    @SerializedName("page_size")
    @Expose
    public int mPageSize;
    @SerializedName("count")
    @Expose
    public int mCount;
    /**
     * Main feed entries; each entry's isValidity decides whether it can be displayed.
     */
    @SerializedName("martshows")
    @Expose
    public List<MartShowFirstPageItem> mMartShows;
    @SerializedName("preview_martshows")
    @Expose
    public List<OverseaMartShow> mPreviewMartShows;
    @SerializedName("activity_lists")
    @Expose
    public List<MartShowFirstPageItem> mActivityLists;
    @SerializedName("timestamp")
    @Expose
    public int mTimestamp;
    @SerializedName("preview_img")
    @Expose
    public String previewTipImg;
    @SerializedName("preview_tip_title")
    @Expose
    public String previewTipTitle;
    @SerializedName("preview_tip_subtitle")
    @Expose
    public String previewTipSubTitle;
    @SerializedName("preview_tip")
    @Expose
    public String previewTip;

    @SerializedName("last_tip_img")
    @Expose
    public String lastTipImg;
    @SerializedName("last_tip_title")
    @Expose
    public String lastTipTitle;
    @SerializedName("last_tip_subtitle")
    @Expose
    public String lastTipSubTitle;
    @SerializedName("last_tip")
    @Expose
    public String lastTip;
    @SerializedName("newtip_title")
    public String newTipTitle;
    @SerializedName("newest_count")
    @Expose
    public int mNewCount;

    @SerializedName("has_more")
    @Expose
    public int has_more;

    @SerializedName("today_tip_img")
    @Expose
    public String todayTipImg;
    @SerializedName("today_tip_title")
    @Expose
    public String todayTipTitle;
    @SerializedName("today_tip_subtitle")
    @Expose
    public String todayTipSubTitle;
    @SerializedName("today_tip")
    @Expose
    public String todayTip;

    @SerializedName("main_img_width")
    @Expose
    public int mImgWidth;

    @SerializedName("main_img_height")
    @Expose
    public int mImgHeight;
    @SerializedName("page_track_data")
    public String page_track_data;

    public MartShowFirstPageItemList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toJsonString(){
        if(mMartShows == null || mMartShows.isEmpty()){
            return "";
        }
        return super.toJsonString();
    }
}
