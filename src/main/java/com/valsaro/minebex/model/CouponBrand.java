/*
 * Gson model for one coupon as the JSON returns it: identifiers, display texts, face value, begin
 * and end timestamps, type and status codes, a share flag and a nested share-info object. Every
 * field but isShow is bound from the response under the key named in its annotation.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.brand.BrandShareInfo;

public class CouponBrand extends MineBexBaseModel {
    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponId;

    @Expose
    @SerializedName("coupon_id")
    public int mCouponId;

    @Expose
    @SerializedName("serial_number")
    public String mSerialNumber;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("detail_title")
    public String mDetailTitle;

    @Expose
    @SerializedName("martshow_title")
    public String mMartshowTitle;

    @Expose
    @SerializedName("tip")
    public String mTip;

    @Expose
    @SerializedName("denominations")
    public int mDenominations;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    /**
     * gmt_begin and gmt_end are held as long, unlike the int fields around them.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("start_time")
    public long mStartTime;

    @Expose
    @SerializedName("end_time")
    public long mEndTime;

    @Expose
    @SerializedName("send_limit")
    public String mSendLimit;

    @Expose
    @SerializedName("type")
    public int mType;//1：店铺券 2： 品牌券

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("condition")
    public int mCondition;

    @Expose
    @SerializedName("need_share")
    public int mNeedShare;

    @Expose
    @SerializedName("applicable_brand")
    public String mApplicableBrand;

    /**
     * Nested object built by Gson from the share_info_hand key; it stays null when that key is
     * absent.
     */
    @Expose
    @SerializedName("share_info_hand")
    public BrandShareInfo mBrandShareInfo;

    public boolean isShow = true;
}
