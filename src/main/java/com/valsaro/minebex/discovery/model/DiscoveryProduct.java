/*
 * Gson-mapped discovery product. The @Expose fields carry listing data such as image, title,
 * prices, stock, start time and tracking data, while mNow, mCurrentIndex, timeTab and the private
 * mEmptyTarget carry no serialization annotations. analyseId and analyseIdTrackData override
 * MineBexBaseModel to supply the item id and its track data. An instance whose empty-target string
 * is non-empty stands for a placeholder rather than a real product.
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

public class DiscoveryProduct extends MineBexBaseModel {

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("hot_num")
    public int mHotNum;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;

    @Expose
    @SerializedName("time")
    public long mTime;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("buying_desc")
    public String mBuyingDesc;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("gmt_begin_desc")
    public String mGmtBeginDesc;

    @Expose
    @SerializedName("coupon_value")
    public String mCouponValue;

    @Expose
    @SerializedName("discount_desc")
    public String mDiscountDesc;

    @Expose
    @SerializedName("like_hot_desc")
    public String mLikeHotDesc;

    @Expose
    @SerializedName("is_hot_item")
    public boolean mIsHotItem;

    @Expose
    @SerializedName("user_imgs")
    public List<String> mUserImgs;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("tag_icon")
    public IconPromotion mIconPromotion;

    @Expose
    @SerializedName("bottom_promotions")
    public List<BottomPromotionModel> mBottomPromotions;

    public long mNow;

    public String getTimeDesc() {
        // Relative time text for mTime, produced by DiscoveryUtil.formatTimeAgo.
        return DiscoveryUtil.formatTimeAgo(mTime);
    }

    @Override
    public String analyseId() {
        // Decimal form of mIId, e.g. 1024 becomes "1024"; an iid left at 0 gives "0".
        return Integer.toString(mIId);
    }

    @Override
    public String analyseIdTrackData() {
        // Returns the string as held, which starts out as "default".
        return mItemTrackData;
    }

    /**
     * SeckillHeaderView's scroll listener reads this to pick the time tab at that index.
     */
    public int mCurrentIndex;//秒杀用，所在的时间段

    private String mEmptyTarget;

    public void setEmptyTarget(String target) {
        mEmptyTarget = target;
    }

    public String getEmptyTarget() {
        return mEmptyTarget;
    }

    /**
     * 虚拟出来的一个空商品
     */
    public boolean isEmptyProduct() {
        // True once setEmptyTarget has stored a non-null, non-empty string; TextUtils.isEmpty
        // treats null and "" alike.
        return !TextUtils.isEmpty(mEmptyTarget);
    }
    /**
     * DiscoverySeckillProductAdapter sends this as time_tab in its product click event.
     */
    public String timeTab; // 秒杀用，所在的时间段
}
