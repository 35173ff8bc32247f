/*
 * Groups the favourite notices of one page into three item lists, each read from its own JSON key
 * and paired with its own title string, along with paging values. Lists and titles are
 * independent, so any of them may be null when the server omits the key.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaFavorNotice extends MineBexBaseModel {
    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * Selling notices; shown with mSellingNoticeTitle.
     */
    @Expose
    @SerializedName("selling_notice_items")
    public List<OverseaItem> mSellingNoticeItems;

    /**
     * Forecast items; shown with mForecastOverseaTitle.
     */
    @Expose
    @SerializedName("forecast_oversea_items")
    public List<OverseaItem> mForecastOverseaItems;

    /**
     * Forecast notices; shown with mForeCastNoticeTitle.
     */
    @Expose
    @SerializedName("forecast_notice_items")
    public List<OverseaItem> mForecastNoticeItems;

    @Expose
    @SerializedName("selling_notice_title")
    public String mSellingNoticeTitle;

    @Expose
    @SerializedName("forecast_oversea_title")
    public String mForecastOverseaTitle;

    @Expose
    @SerializedName("forecast_notice_title")
    public String mForeCastNoticeTitle;
}
