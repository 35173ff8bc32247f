/*
 * Item floor of the first page whose items list needs at least three products for isValidity. The
 * same type backs both activity_item and theme_show in MartShowFirstPageItem. Once setIsThemeGroup
 * is called, analyseId returns theme_id and analyseIdTrackData returns this object's own
 * item_track_data instead of the base-class values.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 单品楼层
 */
public class MartShowFirstPageCompactActItem extends MineBexBaseModel {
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
    @Expose
    @SerializedName(value = "items")
    public List<ActItemItem> items;
    @Expose
    @SerializedName("promotion_icon")
    public MartShowFirstPagePromotionIcon mPromotionIcon; //促销角标icon
    @Expose
    @SerializedName("promotion_info")
    public String mPromotionInfo; //促销角标说明文字
    @Expose
    @SerializedName("theme_id")
    public int themeId; // 主题ID
    /**
     * Set only by setIsThemeGroup and reset nowhere in this class, so a theme group stays one for
     * the life of the object.
     */
    @Expose
    public int mShowTag = 0; // 判断是否theme_group 0为否（默认是普通的），1为是
    @Expose
    @SerializedName("item_track_data")
    public String item_track_data = "";

    public void setIsThemeGroup() { // 判断是否theme_group
        mShowTag = 1;
    }

    @Override
    public String analyseIdTrackData() {
        // For a theme group the field is returned as is, even when it is empty.
        return mShowTag == 1 ? item_track_data : super.analyseIdTrackData();
    }

    @Override
    public String analyseId() {
        if (mShowTag == 1) { // 若是theme_group则id=theme_id
            // e.g. themeId 0, as left by a missing theme_id, gives "0" rather than falling back to
            // the base id.
            return themeId + ""; // theme_id为int，analyseId返回类型为String
        }
        return super.analyseId(); // 若不是theme_group则用父类的id

    }

    public boolean isValidity() {
        // A null list or a list of two fails; three or more pass, whatever each element holds.
        return items != null && items.size() >= 3;
    }

    /**
     * 单品项目
     */
    public static class ActItemItem extends MineBexBaseModel {

        @Expose
        @SerializedName("iid")
        public int mIId;
        @Expose
        @SerializedName("title")
        public String mtitle;
        @Expose
        @SerializedName("img")
        public String mImg;
        @Expose
        @SerializedName("target")
        public String mTarget;
        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("item_price")
        public String mItemPrice;
        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;
        @Expose
        @SerializedName("icon_promotions")//商品角标icon集合
        public List<IconPromotion> mIconPromotion;
    }

}
