/*
 * Gson model of a notice response. It holds paging numbers and three titled lists of
 * OverseaMartShow: selling notices, forecast notices and forecast oversea shows. @Expose matters
 * only when Gson is built to exclude fields without that annotation.
 */
package com.valsaro.minebex.oversea.module.groupbuy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaFavorNotice extends MineBexBaseModel {

    @SerializedName("count")
    @Expose
    public int mCount;

    @SerializedName("forecast_notice_title")
    @Expose
    public String mForeCastNoticeTitle;

    @SerializedName("selling_notice_items")
    @Expose
    public List<OverseaMartShow> mSellingNoticeItems;

    @SerializedName("page")
    @Expose
    public int mPage;

    @SerializedName("selling_notice_title")
    @Expose
    public String mSellingNoticeTitle;

    @SerializedName("forecast_notice_items")
    @Expose
    public List<OverseaMartShow> mForecastNoticeItems;

    @SerializedName("forecast_oversea_title")
    @Expose
    public String mForecastOverseaTitle;

    @SerializedName("forecast_oversea_items")
    @Expose
    public List<OverseaMartShow> mForecastOverseaMartShows;

    @SerializedName("page_size")
    @Expose
    public int mPageSize;


}
