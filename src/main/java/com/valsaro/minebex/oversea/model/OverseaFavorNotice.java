/*
 * Gson-mapped response for a paged favourites notice feed. page_size, page and count describe the
 * page, and three title-and-list pairs carry the selling notices, the forecast notices and the
 * forecast oversea items. Each list holds the groupbuy OverseaMartShow type imported here, not the
 * model of the same name in this package.
 */
package com.valsaro.minebex.oversea.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OverseaFavorNotice extends MineBexBaseModel {

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("selling_notice_title")
    public String mSellingNoticeTitle;

    /**
     * When a key is absent from the JSON, Gson leaves the matching title and list null, so readers
     * must check before iterating.
     */
    @Expose
    @SerializedName("selling_notice_items")
    public List<OverseaMartShow> mSellingNoticeItems;

    @Expose
    @SerializedName("forecast_notice_title")
    public String mForeCastNoticeTitle;


    @Expose
    @SerializedName("forecast_notice_items")
    public List<OverseaMartShow> mForecastNoticeItems;

    @Expose
    @SerializedName("forecast_oversea_title")
    public String mForecastOverseaTitle;

    @Expose
    @SerializedName("forecast_oversea_items")
    public List<OverseaMartShow> mForecastOverseaMartShows;

    public OverseaFavorNotice() {
        // references Hack for the Nuwa hotfix
        Class<Hack> hackClass = Hack.class;
    }

}
