/*
 * Image floor parsed by Gson, whose entries come from the shows key and hold brand banners, logos,
 * names, prices and event ids. isValidity asks for at least three shows, and
 * MartShowFirstPageItem.isValidity relies on it for the activity_show entry.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 形象楼层
 */
public class MartShowFirstPageCompactActShow extends MineBexBaseModel {
    @Expose
    @SerializedName("position")
    public int mPosition;
    @Expose
    @SerializedName("rid")
    public int mRid;
    @Expose
    @SerializedName("sid")
    public int mSid;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("target")
    public String mTarget;
    /**
     * Called items in code although the JSON key is shows.
     */
    @Expose
    @SerializedName("shows")
    public List<ActShowItem> items;
    @Expose 
    @SerializedName("promotion_icon")
    public MartShowFirstPagePromotionIcon mPromotionIcon; //促销角标icon
    @Expose 
    @SerializedName("promotion_info")
    public String mPromotionInfo; //促销角标说明文字

    public boolean isValidity(){
        // Null or fewer than three entries fail, e.g. two shows are invalid; a null element still
        // counts toward the size.
        return items != null && items.size() >= 3;
    }

    /**
     * 形象项目
     */
    public static class ActShowItem extends MineBexBaseModel {

        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("banner")
        public String mSbanner;
        @Expose
        @SerializedName(value = "brand_logo")
        public String mBannerLogo;
        @Expose
        @SerializedName(value = "event_id")
        public int mEventId;
        @Expose
        @SerializedName(value = "brand_name")
        public String mBannerName;
        @Expose
        @SerializedName("target")
        public String mTarget;
    }

}
