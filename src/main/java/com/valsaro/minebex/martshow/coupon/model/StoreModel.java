/*
 * Gson model for one store coupon in the coupon list response. It has the same fields and rules as
 * the platform coupon model, minus the ext field. isValidity requires a non-empty activity id and
 * a status of apply, applied or applied_out. setApplied sets the status to applied in memory, and
 * isNewUserCoupon compares the tag with a fixed label.
 */
package com.valsaro.minebex.martshow.coupon.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 店铺优惠券数据
 */

// minebex.module.martmall.coupon.list 方法中Store优惠券数据信息
public class StoreModel extends MineBexBaseModel {

    @SerializedName("coupon_ids")
    public String mCouponId;

    // 优惠券名称
    @SerializedName("e_name")
    public String mEName;

    // 店铺券标签
    @SerializedName("coupon_tag")
    public String mCouponTag = "";

    // 优惠券描述
    @SerializedName("desc")
    public String mDesc;

    // 优惠券使用条件
    @SerializedName("tip")
    public String mTip;

    // 优惠券有效期
    @SerializedName("date_desc")
    public String mDataDesc;

    // 优惠券面额
    @SerializedName("denominations")
    public int mDenominations;

    // 领取活动ID
    @SerializedName("activity_id")
    public String mActivityId;

    // 领取状态
    @SerializedName("status")
    public String mStatus;

    // 长提示文案
    @SerializedName("long_tip")
    public String mLongTip;

    // 优惠券类型
    @SerializedName("coupon_type")
    public int mCouponType;

    // 埋点事件
    @SerializedName("event_click")
    public JsonObject eventClick;

    /**
     * 有活动ID且状态为applied,apply,applied_out之一时有效
     * @return
     */
    public boolean isValidity() {
        if (TextUtils.isEmpty(mStatus)) {
            return false;
        } else if (!TextUtils.isEmpty(mActivityId)) {
            // Example: activity id present and status applied gives true; status empty gives false
            // before the id is even checked.
            if (TextUtils.equals(mStatus, "apply") || TextUtils.equals(mStatus, "applied") || TextUtils.equals(mStatus, "applied_out")) {
                return true;
            }
            return false;
        }else {
            return false;
        }
    }

    public void setApplied() {
        // The activity id is untouched, so validity after this call still depends on it being
        // non-empty.
        mStatus = "applied";
    }

    public boolean isNewUserCoupon() {
        // A null tag or the default empty tag both give false.
        return "新人专享".equals(mCouponTag);
    }
}
