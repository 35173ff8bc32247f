/*
 * Carries a recommendation title and a new-product count, and its constructor builds it straight
 * from values the caller already has. These values match the fields of the same name in
 * DiscoveryNewlyRecomModel.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @Des 空模板
 */
public class DiscoveryNewlyDate extends MineBexBaseModel {
    @SerializedName("today_recom_title")
    public String mTodayRecomTitle;// 今日上新推荐字眼

    @SerializedName("today_newly_count")
    public int mTodayNewlyCount;// 今日上新新品数

    public DiscoveryNewlyDate(String todayRecomTitle, int todayNewlyCount) {
        mTodayRecomTitle = todayRecomTitle;
        mTodayNewlyCount = todayNewlyCount;
    }
}
