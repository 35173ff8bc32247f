/*
 * One entry of the oversea home feed that mixes two kinds of fields. Brand fields include brand,
 * logo, story, brand_id and mid, while product fields include iid, prices and stock. It also
 * carries cms money and text and a nested list of OverseaItem goods. analyseId chooses which id
 * identifies the entry.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class OverseaItemBrandModel extends MineBexBaseModel {

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("pid")
    public int mPid;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("brand_story")
    public String mBrandStory;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCounryCircleIcon;

    @Expose
    @SerializedName("discount")
    public String mDiscount;

    @Expose
    @SerializedName("buying_num")
    public int mBuyingNum;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @Expose
    @SerializedName("promotion")
    public String mPromotion;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("oversea_id")
    public int mOveresaId;

    @Expose
    @SerializedName("item_count")
    public int mItemCount;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("ship_city_text")
    public String mShipCity;

    @Expose
    @SerializedName("main_img")
    public String mMainImg;

    @SerializedName("background_img")
    public String mBackgroundImg;

    @Expose
    @SerializedName("mid")
    public int mMid;

    @Expose
    @SerializedName("sort")
    public int mSort;

    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @SerializedName("gmt_end")
    public long mGmtEnd;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("iid")
    public int mIId;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("price_ori")
    public int mOriPrice;

    /**
     * Nested products, each an OverseaItem that reports its own id through its own analyseId.
     */
    @SerializedName("oversea_brand_items")
    public List<OverseaItem> mOverseaBrandItems;

    @SerializedName("jump_target")
    public String mJumpTarget;

    @SerializedName("captain_cms_money")
    public int mCmsMoney;

    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;

    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("recom_id")
    public String mRecomId;

    /**
     * Prefers the item id: any nonzero mIId, negative included, is returned as a string, and only
     * 0 falls back to mMid. With iid 0 and mid 42 the result is "42"; with both at 0 it is "0".
     */
    @Override
    public String analyseId() {
        if(mIId != 0){
            return mIId + "";
        }
        return mMid + "";
    }
}
