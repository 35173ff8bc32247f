/*
 * Gson model of one store coupon: ids, status, amount, tips, route, tag, scope, tracking data and
 * a click payload. Its status and tag strings come from CouponItemList.CouponItem. setApplied
 * moves it to the applied state, and PlatformCouponModel extends it.
 */
package com.valsaro.minebex.store.home.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 店铺优惠券模块
 */
public class StoreCouponModel extends MineBexBaseModel {

    @SerializedName("activity_id")
    public String mActivityId;

    @SerializedName("coupon_ids")
    public String mCouponId;

    @SerializedName("status")
    public String mStatus;

    @SerializedName("denominations")
    public int mDenominations;

    @SerializedName("tip")
    public String mTip;

    @SerializedName("date_desc")
    public String mDataDesc;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("e_name")
    public String mEName;

    // 领取优惠券使用规则
    @SerializedName("desc")
    public String mDesc;

    // 优惠券类型
    @SerializedName("coupon_type")
    public int mCouponType;

    @SerializedName("coupon_tag")
    public String mCouponTag = "";

    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    // 适用范围
    @SerializedName("scope_of_use")
    public String mScopeOfUse;

    // 埋点数据
    @SerializedName("event_click")
    public JsonObject eventClick;

    /**
     * First rejects an empty status or an empty activity id, then accepts only the three known
     * statuses, compared case-sensitively. For example, status "apply" with an activity id is
     * valid, while "expired" is not.
     */
    public boolean isValidity() {
        if (TextUtils.isEmpty(mStatus)) {
            return false;
        }else if (TextUtils.isEmpty(mActivityId)) {
            return false;
        } else if (TextUtils.equals(mStatus, CouponItemList.CouponItem.STATUS_APPLY)
                || TextUtils.equals(mStatus, CouponItemList.CouponItem.STATUS_APPLIED)
                || TextUtils.equals(mStatus, CouponItemList.CouponItem.STATUS_APPLIED_OUT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes only the local status to applied and touches no other field. isValidity still holds
     * afterwards if the activity id is set.
     */
    public void setApplied() {
        mStatus = CouponItemList.CouponItem.STATUS_APPLIED;
    }

    /**
     * equals is called on the constant, so a null tag simply returns false.
     */
    public boolean isNewUserCoupon() {
        return CouponItemList.CouponItem.TAG_NEW_USER.equals(mCouponTag);
    }
}
