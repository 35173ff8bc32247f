/*
 * One coupon as parsed by Gson. The JSON "title" fills mConditionDesc, denominations are in
 * hundredths, and start and end times are epoch seconds, which the list fragment formats.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LiveCouponModel extends MineBexBaseModel {
    @SerializedName("title")
    public String mConditionDesc;
    @SerializedName("denominations")
    public int mDenominations;
    @SerializedName("condition")
    public int mCondition;
    @SerializedName("start_time")
    public long mStartTime;
    @SerializedName("end_time")
    public long mEndTime;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("sub_title")
    public String mSubTitle;
}
