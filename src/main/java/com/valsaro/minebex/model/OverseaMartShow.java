/*
 * Extends MartShow with the fields of an overseas sale show: images, prices, country, labels and
 * recommendation data, mostly mapped by Gson. mItemType with the TYPE_ constants lets one list mix
 * show rows with begun and upcoming header rows. analyseId picks the first non-zero of the
 * inherited mIId, mEId and mBId. Being Serializable lets a list of shows go through
 * Parcel.writeList in OverseaMartList.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.oversea.model.OverseaRacommendData;

import java.io.Serializable;
import java.util.List;

public class OverseaMartShow extends MartShow implements Serializable {

    // 列表项类型
    public int mItemType;
    /**
     * Values for mItemType: TYPE_NORMAL marks a show row, and the other two mark section titles
     * per their comments.
     */
    public static final int TYPE_NORMAL = 1;
    // 开场特卖标题
    public static final int TYPE_NOTICE_BEGIN = 2; // (已开场)
    // 预告特卖标题
    public static final int TYPE_NOTICE_FUTURE = 3; // (明日正在预告)

    /** 特卖id */
    @Expose
    @SerializedName("mart_oversea_show_id")
    public int mMartOverseaShowId;
    /** 大图，框高340px */
    @Expose
    @SerializedName("img")
    public String mImg;
    /** 缩略图（小图，一般用作搜索或列表），框高240px */
    @Expose
    @SerializedName("thumb_img")
    public String mThumbImg;
    /** 商家名 */
    @Expose
    @SerializedName("desc")
    public String mDesc;
    /** 折扣 */
    @Expose
    @SerializedName("discount")
    public int mDiscount;
    /** 在售价 */
    @Expose
    @SerializedName("price")
    public int mPrice;
    /** 原价 */
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    /** 对应点位（0 ～ 10） */
    @Expose
    public String cat;
    /** 对应点位名字 */
    @Expose
    public String cat_desc;
    /** 单位卖几几 */
    @Expose
    @SerializedName("unit_price")
    public String mUnitPrice;
    /** 收货城市 */
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;
    /** 国家名 */
    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    /** 国家icon */
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;
    /** 国家图icon */
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;
    /** 标签汇总文案 */
    @Expose
    @SerializedName("label_texts")
    public String[] mLaberTexts;
    /** 订阅人数（文字） */
    @Expose
    @SerializedName("follow_num_text")
    public String mFollowNumText;
    @Expose
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;

    /**
     * 标签汇总图片
     */
    @Expose
    @SerializedName("label_imgs")
    public String[] mLabelImages;

    /**
     * 商品上的促销形象标（新增）
     */
    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    /**
     * 活动形象标（新增）
     */
    @Expose
    @SerializedName("promotion_label_img")
    public String mPromotionLabelImg;

    @SerializedName("recommend_datas")
    public List<OverseaRacommendData> mRecommendDatas;

    /**
     * Tries mIId, then mEId, then mBId and returns the first non-zero one as a string; with all
     * three zero it returns "0". For example mIId 0, mEId 52, mBId 7 gives "52".
     */
    @Override
    public String analyseId() {
        int id = 0;
        if (mIId != 0) {
            id = mIId;
        } else if (mEId != 0) {
            id = mEId;
        } else if (mBId != 0) {
            id = mBId;
        }
        return String.valueOf(id);
    }
}
