/*
 * Holds one recommended product as read from JSON by Gson: id, image, title, description, sale
 * tips, prices, stock, promotion icons and tracking data. String fields start as "" rather than
 * null. The two overrides give the analytics layer its id and tracking text.
 */
package com.valsaro.minebex.martshow.firsttabpage.recommend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MartShowRecomItem extends MineBexBaseModel {

    @Expose
    @SerializedName("match_type")
    public String mMatch_type = "";
    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip = "";
    @Expose
    @SerializedName("sale_tip_text")
    public String mSaleTipText = "";
    @Expose
    @SerializedName("title")
    public String mTitle = "";
    @Expose
    @SerializedName("desc")
    public String mDesc = "";
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("sale_tip_text_new")
    public String mSaleTipTextNew = "";
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotion;
    @SerializedName("item_track_data")
    public String item_track_data = "";

    @Override
    public String analyseId() {
        // Concatenation turns the int id into decimal text, so 1234 becomes "1234"; 0 when the
        // JSON had no iid.
        return "" + mIId;
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
