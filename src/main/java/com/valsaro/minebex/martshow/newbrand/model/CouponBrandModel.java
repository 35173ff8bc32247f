/*
 * Coupon data that Gson fills from JSON by the key in each SerializedName annotation. Begin and
 * end times arrive as longs, and need_share as an integer. Renaming a Java field is harmless, but
 * changing an annotation key breaks parsing.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponBrandModel extends MineBexBaseModel {
    @SerializedName("total_count")
    public String mTotalCount;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("coupon_id")
    public int mCouponId;

    @SerializedName("tip")
    public String mTip;

    @SerializedName("denominations")
    public int mDenominations;

    @SerializedName("condition")
    public String mCondition;

    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @SerializedName("gmt_end")
    public long mGmtEnd;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("event_id")
    public int mEventId;

    @SerializedName("need_share")
    public int mNeedShare;

    /**
     * The nested share_info object parses into ShareInfoModel and stays null when the JSON lacks
     * that key.
     */
    @SerializedName("share_info")
    public ShareInfoModel mShareInfoModel;
}
