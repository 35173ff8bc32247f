/*
 * One product in the brand page list, read by Gson and also Java-serializable. It holds category,
 * ids, status, title, origin, delivery place, image, prices, sales text, stock, discount,
 * promotion icons and captain promotion fields, and a few fields carry no JSON key. The analyse
 * overrides hand the recommend id, the item id as text and the track data to the base model's
 * hooks. haveCms tells whether both captain texts are present.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.LimitPurchaseModel;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also needs the field types, such as ProductSelfIcon, LimitPurchaseModel and
 * IconPromotion, to be serializable, or writing throws NotSerializableException.
 */
public class MartShowItem extends MineBexBaseModel implements Serializable {
    @Expose
    @SerializedName("cate_id")
    public int mCateId;
    @Expose
    @SerializedName("iid")
    public int mIId;
    @SerializedName("recom_id")
    public String mRecomId;
    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;
    @Expose
    @SerializedName("vid")
    public int mVId;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;
    @Expose
    @SerializedName("place_of_delivery")
    public String mShipCity = "";
    @Expose
    @SerializedName("img")
    public String mImage;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    @Expose
    @SerializedName("sale_num_info")
    public String mSaleNumInfo;
    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;
    /**
     * Starts at -1, so a missing stock key stays distinguishable from a real stock of 0.
     */
    @Expose
    @SerializedName("stock")
    public int mStock = -1;
    @Expose
    @SerializedName("discount")
    public int mDiscount;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("activity_info")
    public LimitPurchaseModel mLimitPurchaseModel;
    @Expose
    @SerializedName("icon_promotions_right_belows")
    public List<IconPromotion> mIconRightBelowPromotions;//右下角的角标
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("use_color")
    public int mUseColor;
    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    @SerializedName("item_track_data")
    public String item_track_data = "";

    public int mCatePosition;
    public int mTabCount;//记录本tab中商品个数
    public boolean mSelect;

    /**
     * Parsed as an int here, while HotItemModel reads the same cms_money key into a String.
     */
    @SerializedName("cms_money")
    public int mCmsMoney;
    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;
    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("item_price")
    public String itemPrice;

    /**
     * True only when both mCmsPrefix and mCmsDesc are non-null and non-empty. TextUtils.isEmpty
     * treats null as empty, so a missing key counts as absent.
     */
    public boolean haveCms() {
        return !TextUtils.isEmpty(mCmsPrefix) && !TextUtils.isEmpty(mCmsDesc);
    }

    @SerializedName("cate_name")
    public String mCateName;

    @SerializedName("target")
    public String target;


    /**
     * Overrides the base model hook with the raw recom_id, which is null when that key is absent.
     */
    @Override
    public String analyseRecomId() {
        return mRecomId;
    }


    /**
     * Matches only instances of com.valsaro.minebex.model.MartShowItem and compares their mIId.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof com.valsaro.minebex.model.MartShowItem) {
            return this.mIId == ((com.valsaro.minebex.model.MartShowItem) o).mIId;
        }
        return false;
    }

    /**
     * Turns the int id into text: for example, mIId 12345 gives "12345", and an absent iid gives
     * "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    /**
     * Returns the track data string, which is "" unless the JSON supplies item_track_data.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
