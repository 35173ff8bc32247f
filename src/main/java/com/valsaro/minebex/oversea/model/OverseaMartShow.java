/*
 * Gson-mapped product entry for oversea listings, carrying prices, texts, images, labels, sale
 * progress and country data. The ids come from BaseMartShowModel, and analyseId picks one of them
 * as a string.
 */
package com.valsaro.minebex.oversea.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.LabelItem;

import java.io.Serializable;
import java.util.List;

/**
 * 优选model
 */
public class OverseaMartShow extends BaseMartShowModel implements Serializable {

    /**
     * Values for mItemType. That field has no JSON key, so it stays 0 after parsing until code
     * assigns one of these constants.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_NOTICE_BEGIN = 2; // 泡泡 商品已经开卖
    public static final int TYPE_NOTICE_FUTURE = 3; // 泡泡 商品还未开卖

    /**
     * 价格
     */
    @Expose
    @SerializedName("price")
    public int mPrice;


    /**
     * 原价
     */
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    /**
     * 商品描述
     */
    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * 团购标签
     */
    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    /**
     * 关注数
     */
    @Expose
    @SerializedName("follow_num_text")
    public String mFollowNumText;

    /**
     * 图片
     */
    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * 缩略图
     */
    @Expose
    @SerializedName("thumb_img")
    public String mThumbImg;

    /**
     * 发货城市
     */
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    /**
     * These two fields have no SerializedName, so under Gson's default naming the JSON keys are
     * cat and cat_desc themselves.
     */
    @Expose
    public String cat;
    @Expose
    public String cat_desc;

    /**
     * 标签图片，对应上面labelTexts
     */
    @Expose
    @SerializedName("label_imgs")
    public String[] mLabelImages;


    @Expose
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;

    @Expose
    @SerializedName("unit_price")
    public String mUnitPrice;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    /**
     * 标签文字
     */
    @Expose
    @SerializedName("label_texts")
    public String[] mLaberTexts;

    @Expose
    @SerializedName("promotion_label_img")
    public String mPromotionLabelImg;

    /**
     * This field and the ones below lack Expose. A Gson built with
     * excludeFieldsWithoutExposeAnnotation skips them in both directions.
     */
    @SerializedName("recommend_datas")
    public List<OverseaRacommendData> mRecommendDatas;

    @Expose
    @SerializedName("mart_oversea_show_id")
    public int mMartOverseaShowId;

    // 1 正常状态，2 表示泡泡商品已经开卖，3表示泡泡商品还未开卖
    public int mItemType;

    @SerializedName("sold_out")
    public int mSoldOut;

    /**
     * 商品售罄百分比
     */
    @SerializedName("sold_rate")
    public float mSoldRate;

    @SerializedName("click_num")
    public String mClickNum;

    @SerializedName("country_name")
    public String mCountryName;

    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    public OverseaMartShow() {
        // references Hack for the Nuwa hotfix
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Returns the first nonzero id as a string, checking mIId, then mEId, then mBId, and returns
     * "0" when all three are zero. For example, mIId 0, mEId 52 and mBId 7 give "52". Any nonzero
     * value wins, negatives included.
     */
    @Override
    public String analyseId() {
        String id = "0";
        if (mIId != 0) {
            id = mIId + "";
        } else if (mEId != 0) {
            id = mEId + "";
        }else if(mBId!=0){
            id = mBId + "";
        }
        return id;
    }

}
