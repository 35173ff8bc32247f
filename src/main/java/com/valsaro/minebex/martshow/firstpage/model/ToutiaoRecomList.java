/*
 * Gson model for the recommendation response: a list of banner ads and an entrance icon string.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/***
 * 包含推荐相关信息
 */
public class ToutiaoRecomList extends MineBexBaseModel {

    @SerializedName("home_headlines_banners")
    @Expose
    public List<Ads> recoms;

    @Expose
    @SerializedName("entrance_icon")
    public String toutiaoEntranceIcon;
}
