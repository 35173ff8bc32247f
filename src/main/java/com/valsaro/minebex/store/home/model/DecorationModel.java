/*
 * Gson model telling whether a store has a decoration block. If it does, the model also carries
 * its title, its title image and a list of image hotspot panels.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DecorationModel extends MineBexBaseModel {

    /**
     * 是否有热点模块（所有商品展示）
     */
    @SerializedName("has_decoration")
    public boolean hasDecoration;

    @SerializedName("decorations_info")
    public DecorationInfo mDecorationInfo;

    /**
     * Each entry is a HotSpotList, whose isValidity requires a non-zero size and at least one
     * hotspot.
     */
    public static class DecorationInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("title_img")
        public String titleIcon;

        @SerializedName("decorations")
        public List<HotSpotList> decorationItems;
    }
}
