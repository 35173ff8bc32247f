/*
 * Gson model for one featured-list row; type chooses the provider, which reads its data from one
 * of the two compact payloads.
 */
package com.valsaro.minebex.martshow.subpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FeaturedBrandModel extends MineBexBaseModel {

    /**
     * 决定由哪个 provider 渲染该条数据
     */
    public String type;


    @SerializedName("compact_item_show")
    public ItemShowModel itemShows;

    @SerializedName("compact_banner_show")
    public BannerShowModel bannerShows;

}
