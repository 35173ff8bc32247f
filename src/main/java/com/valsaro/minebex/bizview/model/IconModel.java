/*
 * Gson model wrapping the icon list that IconHolder shows in one or two full rows.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 图标运营位：一组图标广告，按行显示
 */
public class IconModel extends MineBexBaseModel {

    @SerializedName("items")
    public List<Ads> items;
}
