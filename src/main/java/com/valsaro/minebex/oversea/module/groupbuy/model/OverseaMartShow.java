/*
 * Models one overseas product or show item parsed by Gson: images, prices, labels, country
 * details, commission text and recommendations. haveCms reports whether both commission strings
 * are present. analyseId picks the first non-zero of four inherited ids as the item's id string.
 */
package com.valsaro.minebex.oversea.module.groupbuy.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;
import com.valsaro.minebex.oversea.model.BaseMartShowModel;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;

import java.io.Serializable;
import java.util.List;

public class OverseaMartShow extends BaseMartShowModel implements Serializable {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_NOTICE_BEGIN = 2;
    public static final int TYPE_NOTICE_FUTURE = 3;

    @Expose
    @SerializedName("mart_oversea_show_id")
    public int mMartOverseaShowId;

    @Expose
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("unit_price")
    public String mUnitPrice;

    @Expose
    @SerializedName("label_texts")
    public String[] mLaberTexts;

    @Expose
    @SerializedName("promotion_label_img")
    public String mPromotionLabelImg;

    @Expose
    @SerializedName("label_imgs")
    public String[] mLabelImages;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    @Expose
    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @Expose
    @SerializedName("captain_cms_money")
    public int mCmsMoney;

    @Expose
    @SerializedName("captaincms_prefix")
    public String mCmsPrefix;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @Expose
    @SerializedName("follow_num_text")
    public String mFollowNumText;

    /**商品所属分类*/
    @Expose
    public String cat;

    @Expose
    public String cat_desc;

    /**宝贝发货城市*/
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    /**商品图片*/
    @Expose
    @SerializedName("thumb_img")
    public String mThumbImg;


    @SerializedName("jump_target")
    public String mJumpTarget;

    @SerializedName("sold_out")
    public int mSoldOut;

    @SerializedName("sold_rate")
    public float mSoldRate;

    @SerializedName("country_info")
    public String countryInfo;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;


    @SerializedName("recommend_datas")
    public List<OverseaRacommendData> mRecommendDatas;

    //商品类型
    public int mItemType;

    /**
     * 是否开启分销返现
     */
    public boolean haveCms() {
        // TextUtils.isEmpty treats null as empty, so the result is true only when both prefix and
        // description are non-null and non-empty; mCmsMoney is not consulted.
        return !TextUtils.isEmpty(mCmsPrefix) && !TextUtils.isEmpty(mCmsDesc);
    }

    /**
     * Checks the ids in the fixed priority mIId, mEId, mBId, mMId and returns the first non-zero
     * one as a decimal string.
     */
    @Override
    public String analyseId() {
        long id = 0;
        if (mIId != 0) {
            id = mIId;
        } else if (mEId != 0) {
            id = mEId;
        } else if (mBId != 0) {
            id = mBId;
        } else if (mMId != 0) {
            id = mMId;
        }

        // If all four are zero the result is "0"; for example, mIId 0, mEId 0 and mBId 42 yield
        // "42" whatever mMId holds.
        return String.valueOf(id);
    }

}
