/*
 * Holds one product shown under a brand: sale timing, stock, prices, promotions, buyer avatars and
 * tracking data parsed from JSON, plus two local-only fields. mEmptyTarget marks the object as a
 * placeholder rather than a real product. Setting a non-empty target makes isEmptyProduct return
 * true, and getEmptyTarget returns that target. getTimeDesc turns the sale time into text through
 * DiscoveryUtil.
 */
package com.valsaro.minebex.discovery.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BottomPromotionModel;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * @Des 品牌商品
 */

public class DiscoveryNewlyBrandItem extends MineBexBaseModel {

    // 开售时间
    @Expose
    @SerializedName("time")
    public long mTime;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;// 标签

    @Expose
    @SerializedName("discount_desc")
    public String mDiscountDesc;// 折扣推荐语

    @Expose
    @SerializedName("hot_num")
    public int mHotNum;// 被收藏次数

    @Expose
    @SerializedName("like_hot_desc")
    public String mLikeHotDesc;// 被收藏次数描述

    @Expose
    @SerializedName("buying_desc")
    public String mBuyingDesc;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;// 此标签为购买人数、买手留言、库存量

    @Expose
    @SerializedName("user_imgs")
    public List<String> mUserImgs;// 购买人头像

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("coupon_value")
    public String mCouponValue;// 元宝优惠

    /**
     * mPrice and mPriceOri are parsed as ints and default to 0 when missing, so a 0 price can also
     * mean an absent key.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("is_hot_item")
    public boolean mIsHotItem;

    @Expose
    @SerializedName("tag_icon")
    public IconPromotion mIconPromotion;// 直降活动文字

    @Expose
    @SerializedName("bottom_promotions")
    public List<BottomPromotionModel> mBottomPromotions;// 元宝赚钱返利活动

    /**
     * Private and not mapped from JSON, so only setEmptyTarget sets it; null means a real product.
     */
    private String mEmptyTarget; // 为本地数据。空商品模板对应的target

    /**
     * Public and without a JSON key, so it stays 0 unless code assigns a time after parsing.
     */
    public long mNow;// 为本地数据。当前时间

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;// 活动开始时间

    @Expose
    @SerializedName("gmt_begin_desc")
    public String mGmtBeginDesc;// 活动开始时间描述

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    public String getTimeDesc() {
        // Passes mTime unchanged; this class does no unit conversion, so mTime must already be in
        // the unit that formatTimeAgo expects.
        return DiscoveryUtil.formatTimeAgo(mTime);
    }

    @Override
    public String analyseId() {
        return Integer.toString(mIId);
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    public void setEmptyTarget(String emptyTarget) {
        // Any non-empty string turns this object into a placeholder; passing null or "" turns it
        // back into a real product.
        mEmptyTarget = emptyTarget;
    }

    public String getEmptyTarget() {
        return mEmptyTarget;
    }

    public boolean isEmptyProduct() {
        // TextUtils.isEmpty treats null and "" alike, so only a target with at least one character
        // counts.
        return !TextUtils.isEmpty(mEmptyTarget);
    }
}
