/*
 * Gson model of a list product that ProductViewHolder binds directly. It overrides the analyse
 * hooks to return its iid as a string and its track data.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 列表中的商品：图片、标题、价格（分）、促销图标和点击跳转
 */
public class ProductBizModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("iid")
    public int iid;

    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("price_ori")
    public int priceOri;

    @SerializedName("target")
    public String target;

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    /**
     * Starts as an empty string, so a model built in code composes "123|" rather than a null
     * suffix.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";

    @Override
    public String analyseId() {
        // Concatenation turns, for example, 123 into "123".
        return iid + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    /**
     * iid 与 item_track_data 以 "|" 连接，如 "123|abc"
     */
    public String getComposeId() {
        return iid + "|" + item_track_data;
    }
}
