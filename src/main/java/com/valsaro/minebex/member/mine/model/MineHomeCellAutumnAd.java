package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;

/**
 * 模板广告 cell：cell_type 为 base_ad_menu，广告位 mAdId 的广告按 template_name 的模板渲染
 */
public class MineHomeCellAutumnAd extends MineHomeCellBase {
    @SerializedName("template_name")
    public String mTemplateName;
    @SerializedName("ad_id")
    public String mAdId;
    @SerializedName("ad_name")
    public String mAdName;
}
