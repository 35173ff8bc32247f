/*
 * Top-notice cell model that names its ad slot by id and name; both stay null when their keys are
 * absent.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;

/**
 * 顶部公告 cell：广告位 mAdId 的广告标题轮播
 */
public class MineHomeCellTopBanner extends MineHomeCellBase {
    @SerializedName("ad_id")
    public String mAdId;
    @SerializedName("ad_name")
    public String mAdName;
}
