/*
 * Maps one group-buy product card with prices, images, group progress, tags and tracking data. It
 * implements FightProductCard by exposing the group price as the price, the "img" banner image as
 * the URL, and a description that falls back to a sold-count text. Its analyse overrides supply
 * the item id, track data and the id name "item_id" to the base model.
 */
package com.valsaro.minebex.pintuan.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.LabelImg;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;

import java.util.List;

public class FightGroupItem extends MineBexBaseModel implements FightProductCard {
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("product_id")
    public int mPid;

    @SerializedName("price_promotion_info")
    public FightPromotionInfo mPromotionInfo;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEType;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    //矩形图
    @Expose
    @SerializedName("rect_img")
    public String mImg;

    @Expose
    @SerializedName("group_in_num")
    public int mGroupInNum;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    //横图
    @Expose
    @SerializedName("img")
    public String mBannarImg;

    @SerializedName("coupon_info")
    public List<CouponInfo> mCouponInfoList;

    @Expose
    @SerializedName("group_status")
    public int mGroupStatus;

    @Expose
    @SerializedName("group_code")
    public String mToken;

    @Expose
    @SerializedName("group_num")
    public int mGroupNum;

    @Expose
    @SerializedName("join_num")
    public int mJoinNum;

    @Expose
    @SerializedName("his_product_sold_cnt")
    public int mHasProductSoldCnt;

    @Expose
    @SerializedName("um_mult_promotion_txt")
    public String mPromotionTxt;

    /**
     * Not annotated, so it is normally set in code after parsing rather than read from a server
     * key.
     */
    public Ads mAds;

    /**
     * Starts as "default", so when the key is missing analyseIdTrackData returns "default" instead
     * of null.
     */
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @SerializedName("recom_group_avatars")
    public List<String> mRecomGroupAvatars;

    public int type = 1;

    @SerializedName("bubble")
    public String mBubble;

    @Expose
    @SerializedName("is_clud_card_new_member")
    public boolean mIsCludCardNewMember;

    @Expose
    @SerializedName("privilege")
    public int mPrivilege;

    @Expose
    public boolean mIsFootView;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("pintuan_type")
    public String mPinTuanType;

    @SerializedName("label")
    public String mLabel;

    @SerializedName("ship_desc")
    public String mShipDesc;

    public LabelImg labelImg;

    @Expose
    @SerializedName("tags_v2")
    public List<String> mTags;

    @Expose
    @SerializedName("tags_v3")
    public List<String> mTagsV3;

    @Expose
    @SerializedName("goods_source")
    public String mGoodSource;

    @SerializedName("seller_labels")
    public List<String> mSellerLabels;

    @SerializedName("tag_bigdata")
    public String mTagBigData;

    /**
     * Returns the iid in decimal, e.g. 5678 becomes "5678".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the horizontal image from "img" (mBannarImg), not the rectangular "rect_img" stored
     * in mImg.
     */
    @Override
    public String getUrl() {
        return mBannarImg;
    }

    /**
     * The card price is the group price from "group_price", not the plain "price" field.
     */
    @Override
    public int getPrice() {
        return mGroupPrice;
    }

    @Override
    public int getOriPrice() {
        return mOriPrice;
    }

    /**
     * Uses mBuyingInfo when it is non-empty; for null or "" it builds text from
     * PintuanUtils.formatCount(mHasProductSoldCnt) followed by the "人已团" suffix.
     */
    @Override
    public String getDesc() {
        if (TextUtils.isEmpty(mBuyingInfo)) {
            return PintuanUtils.formatCount(mHasProductSoldCnt) + "人已团";
        }
        return mBuyingInfo;
    }

    /**
     * One "coupon_info" entry, whose denomination is kept as a string.
     */
    public final class CouponInfo {
        @Expose
        @SerializedName("denominations")
        public String denominations;
    }
}
