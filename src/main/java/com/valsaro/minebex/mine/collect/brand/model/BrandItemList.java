/*
 * Gson-mapped page of the favorite-brand response, built from BrandRequest. It carries the paging
 * counters, two tip texts, a list of BrandItem entries under the JSON key "favor_shows", and
 * page-level track data.
 */
package com.valsaro.minebex.mine.collect.brand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandItemList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("has_more")
    public int has_more;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("today_tip_title")
    public String todayTipTitle;

    @Expose
    @SerializedName("today_tip_subtitle")
    public String todayTipSubTitle;

    @Expose
    @SerializedName("favor_shows")
    public List<BrandItem> mMartShows;

    @SerializedName("page_track_data")
    public String page_track_data = "";

    public BrandItemList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
